/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. The services a connect discovered.
 */
package com.inuker.bluetooth.library.model;

import java.util.List;

public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
