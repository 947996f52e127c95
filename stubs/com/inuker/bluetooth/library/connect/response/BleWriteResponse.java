/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls. Answers a write: code 0 once written, else a non-zero code.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
