/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. onResponse answers the subscription; onNotify gets each changed value.
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
