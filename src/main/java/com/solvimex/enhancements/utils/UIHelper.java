/*
 * Starts activities by class, optionally with a string in the "obj" extra, and shows short toasts.
 */
package com.solvimex.enhancements.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UIHelper {
    /**
     * Uses an explicit intent with no extras or flags.
     */
    public static void toActivityCommon(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * obj goes into the "obj" extra, which MainActivity reads as its device type.
     */
    public static void toActivityCommon(Context context, Class<?> activity, String obj) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("obj", obj);
        context.startActivity(intent);
    }

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
