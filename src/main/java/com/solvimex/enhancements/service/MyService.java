/*
 * Keeps a Bluetooth LE link to one remembered device alive from a background service and relays
 * traffic between it and the rest of the app. Each start reads the last address from ACache,
 * registers a status listener and connects; a successful connect walks the GATT profile to pick
 * out the write, notify and name characteristics by UUID. The status listener mirrors link state
 * into MyApplication.isconnected, broadcasts it through SendNotify, and reconnects whenever the
 * flag ends up false. Observer events from the app switch the target device, send hex commands,
 * rename the device or stop the service; onDestroy disconnects and clears the flag.
 */
package com.solvimex.enhancements.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.solvimex.enhancements.BaseService;
import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.devicmd.ClientManager;
import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.utils.L;
import com.vise.baseble.utils.HexUtil;

import java.util.List;
import java.util.UUID;

public class MyService extends BaseService {
    private Context context;
    private MyApplication application;
    private BluetoothDevice mDevice;
    /**
     * Device MAC currently targeted; lastaddress keeps the one that onChange must disconnect
     * before switching.
     */
    private String address = "";
    private String lastaddress = "";
    private String name = "";
    /**
     * These UUID pairs stay null until connectDevice finds matching characteristics, so writes and
     * notification filtering depend on a finished discovery.
     */
    private UUID serviceUUID_MODIFY;
    private UUID characterUUID_MODIFY;

    private UUID serviceUUID_WRITE;
    private UUID characterUUID_WRITE;
    private UUID serviceUUID_NOTIFY;
    private UUID characterUUID_NOTIFY;


    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.application = (MyApplication) this.getApplicationContext();


        L.e("MyService------", "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.e("MyService------", "onStartCommand");
        // Runs on every start command, so repeated starts re-read the cache and may register the
        // listener again.
        dealBlue(context);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理蓝牙连接情况
     */
    public void dealBlue(Context context) {
        // The cached value may hold extra text after an asterisk; only the part before the first
        // "*" is used, e.g. "AA:BB:CC:DD:EE:FF*Lamp" gives "AA:BB:CC:DD:EE:FF". A null cache entry
        // means no device was ever chosen, and nothing happens.
        address = ACache.get(context).getAsString("LAST_BLE_ADDRESS");
        if (address != null) {
            String[] str = address.split("\\*");
            address = str[0];
            L.e("待连接========", address);
            lastaddress = address;
            mDevice = BluetoothUtils.getRemoteDevice(address);

            // The listener is only added while the app believes no link exists.
            if (!application.isconnected) {
                ClientManager.getClient().registerConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
            }

            connectDeviceIfNeeded();
        }
    }

    private void connectDevice() {
        ClientManager.getClient().connect(mDevice.getAddress(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Code 0 is treated as success; any other code leaves the stored UUIDs as they
                // were.
                if (code == 0) {
                    List<BleGattService> serviceList = data.getServices();
                    for (BleGattService item : serviceList) {
                        List<BleGattCharacter> characterList = item.getCharacters();
                        for (BleGattCharacter character : characterList) {
                            String characterString = character.getUuid().toString();
                            // Each characteristic is matched against three fixed UUID strings; the
                            // service owning it is stored alongside so later writes and notify
                            // filters use the right pair.
                            if ("0000ffe9-0000-1000-8000-00805f9b34fb".equals(characterString)) {
                                serviceUUID_WRITE = item.getUUID();
                                characterUUID_WRITE = character.getUuid();
                            } else if ("0000ffe4-0000-1000-8000-00805f9b34fb".equals(characterString)) {
                                serviceUUID_NOTIFY = item.getUUID();
                                characterUUID_NOTIFY = character.getUuid();
                                // Notifications are enabled right away, as soon as the notify
                                // characteristic is seen during the walk.
                                ClientManager.getClient().notify(mDevice.getAddress(), serviceUUID_NOTIFY, characterUUID_NOTIFY, mNotifyRsp);
                            } else if ("0000ff91-0000-1000-8000-00805f9b34fb".equals(characterString)) {
                                serviceUUID_MODIFY = item.getUUID();
                                characterUUID_MODIFY = character.getUuid();
                            }
                        }
                    }
                }
            }
        });
    }

    private void writeMessage(byte[] b) {
        // Nothing to write to until a device address was cached or set.
        if (mDevice == null) {
            return;
        }
        ClientManager.getClient().write(mDevice.getAddress(), serviceUUID_WRITE, characterUUID_WRITE, b, mWriteRsp);
    }

    private void ModifyBLEName(byte[] b) {
        // Nothing to write to until a device address was cached or set.
        if (mDevice == null) {
            return;
        }
        ClientManager.getClient().write(mDevice.getAddress(), serviceUUID_MODIFY, characterUUID_MODIFY, b, mWriteRsp);
    }


    /**
     * Builds an 8-byte frame: three fixed header bytes, the low 32 bits of temp big-endian, then a
     * checksum. For temp 0x01020304 the middle bytes are 01 02 03 04.
     */
    public byte[] buildBluetoothPackage(long temp) {
        byte[] sBytes = new byte[8];
        sBytes[0] = (byte) 0xE5;
        sBytes[1] = (byte) 0xFE;
        sBytes[2] = (byte) 0x16;
        sBytes[3] = (byte) (temp >>> 24);
        sBytes[4] = (byte) (temp >>> 16);
        sBytes[5] = (byte) (temp >>> 8);
        sBytes[6] = (byte) temp;
        // The checksum is computed while the last byte is still zero, and only its low 8 bits are
        // kept by the cast.
        sBytes[7] = (byte) calcChecksum(sBytes);
        return sBytes;
    }


    /**
     * Adds every byte except the last as signed Java bytes, then inverts the bits. For the header
     * E5 FE 16 with temp 0, the sum is -27 - 2 + 22 = -7 and ~(-7) = 6, so byte 7 is 0x06.
     */
    public int calcChecksum(byte[] src) {
        int sum = 0;
        for (int i = 0; i < src.length - 1; i++)
            sum += src[i];
        return ~sum;
    }

    private void connectDeviceIfNeeded() {
        if (!application.isconnected) {
            connectDevice();
        }
    }

    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16 is the library's "connected" status
            if (status == 16) {
                application.setIsconnected(true);
                L.e(" status==========", status + "蓝牙连接成功");
                SendNotify.getInstance().SendNotifyActivity("BLE_CONNECTED", "");
            } else {
                application.setIsconnected(false);
                SendNotify.getInstance().SendNotifyActivity("BLE_DISCONNECTED", "");
                L.e(" status==========", status + "蓝牙连接失败");
            }
            // Because this follows every status change, a disconnect immediately triggers a new
            // connect attempt.
            connectDeviceIfNeeded();
        }
    };


    private final BleWriteResponse mWriteRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            if (code == 0) {
                L.e("", "写入成功");
            }
        }
    };

    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // Values from other characteristics are ignored.
            if (service.equals(serviceUUID_NOTIFY) && character.equals(characterUUID_NOTIFY)) {

                String str = HexUtil.encodeHexStr(value);
                // Payloads under three bytes give fewer than six hex characters and so can never
                // match the six-character header.
                String header = str.length() >= 6 ? str.substring(0, 6) : str;
                if (header.equals("E2FE16")) {

                    L.e("SSS222--------------------", "" + str);
                    // The raw bytes, not the hex string, are forwarded to listeners.
                    SendNotify.getInstance().SendNotifyActivity("ALARM_REFRASH", value);

                }
            }

        }

        @Override
        public void onResponse(int code) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("MyService------", "destroy");
        if (mDevice != null) {
            ClientManager.getClient().disconnect(mDevice.getAddress());
            ClientManager.getClient().unregisterConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
        }
        // Cleared even when no device was set, so a later start treats the link as down.
        application.setIsconnected(false);
    }

    @Override
    protected String[] getObserverEventType() {
        // onChange dispatches on exactly these four names.
        return new String[]{"BLE_SETTING_ADRESS_SUCCESS", "BLE_SEND_CMD", "STOP_SERVICE", "BLE_MODIFY_NAME"};
    }

    @Override
    protected void onChange(String type, Object value) {
        // Switching devices first tears down the link and listener of the previous address, then
        // registers and connects to the new one. Unlike dealBlue, this connects without checking
        // isconnected.
        if (type.equals("BLE_SETTING_ADRESS_SUCCESS")) {
            if (lastaddress.length() > 0) {
                mDevice = BluetoothUtils.getRemoteDevice(lastaddress);
                ClientManager.getClient().disconnect(mDevice.getAddress());
                ClientManager.getClient().unregisterConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
            }

            address = (String) value;
            // Same asterisk trimming as in dealBlue.
            String[] str = address.split("\\*");
            address = str[0];
            mDevice = BluetoothUtils.getRemoteDevice(address);
            lastaddress = address;
            ClientManager.getClient().registerConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
            connectDevice();
        } else if (type.equals("BLE_SEND_CMD")) {
            String str = (String) value;
            L.e("--BBB--", CmdUtils.getCmd(str));
            // CmdUtils maps the incoming string to a hex command, which is decoded to bytes and
            // sent on the write characteristic.
            byte[] bytes = HexUtil.decodeHex(CmdUtils.getCmd(str).toCharArray());
            writeMessage(bytes);

        } else if (type.equals("STOP_SERVICE")) {
            stopSelf();
            L.e("stopSelf()", "停止Service");
        } else if (type.equals("BLE_MODIFY_NAME")) {
            String str = (String) value;
            L.e("", "修改蓝牙名字");
            // getBytes uses the platform default charset to encode the new name.
            ModifyBLEName(str.getBytes());


        }

    }
}
