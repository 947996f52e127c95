/*
 * Stand-in for the Bluetooth LE scanning library, which no registry here serves: only the members
 * this app calls. Found devices, one entry per address, in the order first found.
 */
package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public void addDevice(BluetoothLeDevice device) {
        devices.put(device.getAddress(), device);
    }

    public List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    public void clear() {
        devices.clear();
    }
}
