/*
 * Stand-in for the Bluetooth LE client library, which no registry here serves: only the members
 * this app calls, doing the work on Android's own GATT API. Every answer and status change
 * reaches the caller on the main thread; status 16 means connected, 32 disconnected.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;
    private static final int CODE_FAILED = -1;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, BleConnectResponse> connectResponses = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Connects and discovers the services; the response gets 0 and the profile, or a failure
     * code when the link drops or discovery fails first.
     */
    public void connect(String mac, BleConnectResponse response) {
        closeGatt(mac);
        connectResponses.put(mac, response);
        gatts.put(mac, BluetoothUtils.getRemoteDevice(mac).connectGatt(context, false, new GattCallback(mac)));
    }

    /**
     * Closes the link without a status change: callbacks of a closed connection are dropped.
     */
    public void disconnect(String mac) {
        connectResponses.remove(mac);
        closeGatt(mac);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(mac, service, character);
        boolean written = false;
        if (characteristic != null) {
            characteristic.setValue(value);
            written = gatts.get(mac).writeCharacteristic(characteristic);
        }
        // This answers as soon as Android accepts the write request. The library answers only
        // after the GATT write callback, so here a code of 0 does not mean the device has
        // confirmed the write.
        answer(response, written);
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(mac, service, character);
        boolean enabled = characteristic != null
                && gatts.get(mac).setCharacteristicNotification(characteristic, true);
        if (enabled) {
            notifyResponses.put(mac + character, response);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatts.get(mac).writeDescriptor(descriptor);
            }
        }
        // This answers without waiting for the descriptor write to finish. The library answers
        // only after that descriptor write completes.
        answer(response, enabled);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(String mac, UUID service, UUID character) {
        BluetoothGatt gatt = gatts.get(mac);
        if (gatt == null || service == null || character == null) {
            return null;
        }
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(character);
    }

    private void closeGatt(String mac) {
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private void answer(final BleWriteResponse response, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? 0 : CODE_FAILED);
            }
        });
    }

    private void answer(final BleNotifyResponse response, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? 0 : CODE_FAILED);
            }
        });
    }

    private void dispatchStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            return;
        }
        for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    private static BleGattProfile profileOf(BluetoothGatt gatt) {
        List<BleGattService> services = new ArrayList<>();
        for (BluetoothGattService service : gatt.getServices()) {
            List<BleGattCharacter> characters = new ArrayList<>();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characters.add(new BleGattCharacter(characteristic.getUuid()));
            }
            services.add(new BleGattService(service.getUuid(), characters));
        }
        return new BleGattProfile(services);
    }

    /**
     * Android calls this on its own threads; each event moves to the main thread, where it counts
     * only while its connection is still the current one for the address.
     */
    private class GattCallback extends BluetoothGattCallback {
        private final String mac;

        GattCallback(String mac) {
            this.mac = mac;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatts.get(mac) != gatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!gatt.discoverServices()) {
                            fail();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        fail();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatts.get(mac) != gatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail();
                        return;
                    }
                    BleConnectResponse response = connectResponses.remove(mac);
                    if (response != null) {
                        response.onResponse(0, profileOf(gatt));
                    }
                    dispatchStatus(mac, STATUS_CONNECTED);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final UUID service = characteristic.getService().getUuid();
            final UUID character = characteristic.getUuid();
            final byte[] value = characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyResponse response = notifyResponses.get(mac + character);
                    if (gatts.get(mac) == gatt && response != null) {
                        response.onNotify(service, character, value);
                    }
                }
            });
        }

        /**
         * The link is gone: it is closed, a pending connect fails and the listeners hear 32.
         */
        private void fail() {
            closeGatt(mac);
            BleConnectResponse response = connectResponses.remove(mac);
            if (response != null) {
                response.onResponse(CODE_FAILED, null);
            }
            dispatchStatus(mac, STATUS_DISCONNECTED);
        }
    }
}
