/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. Verbose log to android.util.Log.
 */
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void v(String msg) {
        Log.v("BluetoothLog", msg);
    }
}
