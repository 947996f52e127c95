package com.solvimex.enhancements.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A Bluetooth LE service; MyService holds the link to the base.
 */
public class BluetoothLeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
