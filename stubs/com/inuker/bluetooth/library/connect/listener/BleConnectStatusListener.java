/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. Receives a device's connection status: 16 connected, 32 disconnected.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
