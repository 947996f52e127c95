/*
 * Declares a broadcast receiver whose onReceive handler takes no action for any intent it
 * receives.
 */
package com.solvimex.enhancements;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
    }
}
