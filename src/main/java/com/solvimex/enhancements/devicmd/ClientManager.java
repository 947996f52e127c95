package com.solvimex.enhancements.devicmd;

import com.inuker.bluetooth.library.BluetoothClient;
import com.solvimex.enhancements.MyApplication;

/**
 * Holds the app's one BluetoothClient, made on first use with the application context.
 */
public class ClientManager {
    private static BluetoothClient mClient;

    public static synchronized BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(MyApplication.getInstance());
        }
        return mClient;
    }
}
