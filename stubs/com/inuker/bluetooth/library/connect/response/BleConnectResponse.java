/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. Answers a connect: code 0 with the discovered profile, else a non-zero code.
 */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
