/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. One discovered characteristic.
 */
package com.inuker.bluetooth.library.model;

import java.util.UUID;

public class BleGattCharacter {
    private final UUID uuid;

    public BleGattCharacter(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
