/*
 * Stand-in for the Bluetooth LE scanning library, which no registry here serves: only the members
 * this app calls, scanning with Android's own LE scanner. A scan timeout of -1 or 0 scans until
 * stopScan; a positive one stops the scan after that many milliseconds and calls scanTimeout().
 */
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vise.baseble.callback.scan.PeriodScanCallback;

public class ViseBluetooth {
    private static ViseBluetooth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private int scanTimeout = -1;

    public static synchronized ViseBluetooth getInstance() {
        if (instance == null) {
            instance = new ViseBluetooth();
        }
        return instance;
    }

    public void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public void startScan(final PeriodScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return;
        }
        handler.removeCallbacksAndMessages(callback);
        scanner.startScan(callback);
        if (scanTimeout > 0) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    stopScan(callback);
                    callback.scanTimeout();
                }
            }, callback, SystemClock.uptimeMillis() + scanTimeout);
        }
    }

    public void stopScan(PeriodScanCallback callback) {
        handler.removeCallbacksAndMessages(callback);
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    /**
     * Null while the adapter is missing, or off: Android gives no scanner then.
     */
    private BluetoothLeScanner scanner() {
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }
}
