/*
 * Stand-in for the Bluetooth LE scanning library, which no registry here serves: only the members
 * this app calls. A scan callback of Android's LE scanner that hands on each found device.
 */
package com.vise.baseble.callback.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.vise.baseble.model.BluetoothLeDevice;

public abstract class PeriodScanCallback extends ScanCallback {
    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    public abstract void scanTimeout();

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        onDeviceFound(new BluetoothLeDevice(result.getDevice()));
    }
}
