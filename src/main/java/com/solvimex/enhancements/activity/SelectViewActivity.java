/*
 * Shows a home screen of four image tiles over a title, each tile opening MainActivity with its
 * own string argument from "2" to "5", and on creation checks for Bluetooth LE support, then
 * either asks the user to turn Bluetooth on or starts MyService right away. The answer to that
 * request arrives in onActivityResult, which starts the service only while the application reports
 * no connection. A separate path through ClientManager connects to mDevice, finds a write
 * characteristic and a notify characteristic by UUID, writes a fixed command and logs each
 * notification. The connection status listener keeps mConnected current, and connectDeviceIfNeeded
 * reads it to decide whether to connect. Leaving the screen disconnects and stops the service, and
 * the back key also posts close and stop events through SendNotify.
 */
package com.solvimex.enhancements.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.solvimex.enhancements.Base;
import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.devicmd.ClientManager;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.service.MyService;
import com.solvimex.enhancements.utils.L;
import com.solvimex.enhancements.utils.UIHelper;
import com.solvimex.enhancements.view.Tile;
import com.vise.baseble.utils.HexUtil;

import java.util.UUID;

public class SelectViewActivity extends Base implements View.OnClickListener {

    /**
     * One Intent aimed at MyService is used both to start the service (InitBLE, onActivityResult)
     * and to stop it in onDestroy, so it has to exist before InitBLE runs.
     */
    private Intent intent;
    /**
     * Display metrics read in getView, used to turn pixel text sizes into sp.
     */
    private DisplayMetrics dm;
    /**
     * Root layout built once by getView and returned on every later call.
     */
    private RelativeLayout view;
    /**
     * Cast from the application context in onCreate; onActivityResult asks it whether a connection
     * already exists.
     */
    private MyApplication application;
    /**
     * Service and characteristic UUIDs captured during discovery in connectDevice; each stays null
     * until a characteristic with the matching UUID is found.
     */
    private UUID serviceUUID_WRITE;
    private UUID characterUUID_WRITE;
    private UUID serviceUUID_NOTIFY;
    private UUID characterUUID_NOTIFY;
    private String mDeviceAddress;
    /**
     * Written by mConnectStatusListener on every status change and read by connectDeviceIfNeeded,
     * so a connect is attempted only while this is false.
     */
    private boolean mConnected = false;
    /**
     * onDestroy skips the disconnect while this is null, but connectDevice reads its address
     * without a check, so it has to be set before any connection attempt.
     */
    private BluetoothDevice mDevice;
    /**
     * Status listener that onDestroy unregisters for mDevice's address.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Logs the raw status code and the name of the thread the callback runs on.
            BluetoothLog.v(String.format("DeviceDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
            L.e("status============", status + "");
            // 16 is the library's "connected" status
            mConnected = status == 16;
        }
    };
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = getView();
        //如果别的类中包含View v ，我们需要从别的类中删除它，不然添加不到另外一个类中
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null) {
            p.removeView(v);
        }
        setContentView(v);
        // Kept so onActivityResult can check the shared connection flag.
        application = (MyApplication) getApplicationContext();
        intent = new Intent(context, MyService.class);
        L.e("status============", String.valueOf(MyService.class));
        InitBLE();
    }

    /**
     * Asks ClientManager to connect to mDevice and, on result code 0, walks every characteristic
     * of every discovered service; any other code is ignored and no UUIDs are recorded.
     */
    private void connectDevice() {
        ClientManager.getClient().connect(mDevice.getAddress(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    for (BleGattService service : data.getServices()) {
                        for (BleGattCharacter character : service.getCharacters()) {
                            String characterString = character.getUuid().toString();
                            // The characteristic with this UUID is taken as the write target; its
                            // service and its own UUID are saved for the write below.
                            if ("0000ffe9-0000-1000-8000-00805f9b34fb".equals(characterString)) {
                                serviceUUID_WRITE = service.getUUID();
                                characterUUID_WRITE = character.getUuid();
                                L.e("serviceUUID====WRITE======", "" + serviceUUID_WRITE.toString());
                                L.e("characterUUID====WRITE======", "" + characterUUID_WRITE.toString());
                                // Blocks the thread running this callback for 100 ms before the
                                // write is issued.
                                SystemClock.sleep(100);
                                // The 16 hex digits decode to an 8-byte command, sent to the write
                                // characteristic just found; only a success code 0 is logged.
                                ClientManager.getClient().write(mDevice.getAddress(), serviceUUID_WRITE, characterUUID_WRITE, HexUtil.decodeHex("A5C7110000000082".toCharArray()), new BleWriteResponse() {
                                    @Override
                                    public void onResponse(int code) {
                                        if (code == 0) {
                                            L.e("write ==========", "write");
                                        }
                                    }
                                });
                            } else if ("0000ffe4-0000-1000-8000-00805f9b34fb".equals(characterString)) {
                                serviceUUID_NOTIFY = service.getUUID();
                                characterUUID_NOTIFY = character.getUuid();
                                L.e("serviceUUID====NOTIFY======", "" + serviceUUID_NOTIFY.toString());
                                L.e("characterUUID====NOTIFY======", "" + characterUUID_NOTIFY.toString());
                                ClientManager.getClient().notify(mDevice.getAddress(), serviceUUID_NOTIFY, characterUUID_NOTIFY, new BleNotifyResponse() {
                                    @Override
                                    public void onNotify(UUID service, UUID character, byte[] value) {
                                        L.e("ssss ==========", "" + HexUtil.encodeHexStr(value));
                                    }

                                    @Override
                                    public void onResponse(int code) {
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Connects only when the listener has not reported a connected status.
     */
    private void connectDeviceIfNeeded() {
        if (!mConnected) {
            connectDevice();
        }
    }

    protected String[] getObserverEventType() {
        return null;
    }

    @Override
    protected void onChange(String eventType, Object ob) {

    }

    /**
     * Disconnects and drops the status listener only when a device was set, then stops the same
     * MyService intent that was started earlier.
     */
    @Override
    protected void onDestroy() {
        if (mDevice != null) {
            ClientManager.getClient().disconnect(mDevice.getAddress());
            ClientManager.getClient().unregisterConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
        }
        super.onDestroy();
        stopService(intent);
    }

    /**
     * requestCode is not checked, so any OK result, including that of the enable request started
     * with code 1 in InitBLE, starts the service unless the application already reports a
     * connection; a cancel shows a toast and other codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            L.e("", "蓝牙已打开");
            if (!application.isIsconnected()) {
                startService(intent);
            }
        } else if (resultCode == RESULT_CANCELED) {
            UIHelper.ToastMessage(context, "Bluetooth power off");
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Posts APP_CLOSE and then STOP_SERVICE to observers, in that order, before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SendNotify.getInstance().SendNotifyActivity("APP_CLOSE","");
        SendNotify.getInstance().SendNotifyActivity("STOP_SERVICE","");
        finish();
    }

    /**
     * Builds the screen in code on the first call only: two rows, each with one 500-unit square
     * tile pinned left and one pinned right, with a 40-unit side margin, plus a centred white
     * title. Each tile gets a string tag that onClick matches.
     */
    private View getView() {
        if (view == null) {

            view = new RelativeLayout(context);
            view.setBackgroundResource(R.drawable.imgbg);
            //获取屏幕信息
            dm = view.getResources().getDisplayMetrics();

            RelativeLayout mLayoutOne = new RelativeLayout(context);
            RelativeLayout.LayoutParams mLayoutParamsMainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Vertical plan, all in ScreenScale.scaleX units: row one 300 to 800 (500-high tiles),
            // row two 850 to 1350, title at 1600. That leaves a 50 gap between rows.
            mLayoutParamsMainLayoutParams.setMargins(0, ScreenScale.scaleX(300), 0, 0);
            view.addView(mLayoutOne, mLayoutParamsMainLayoutParams);
            /**
             * AC-1
             * */
            Tile m2Tile = new Tile(context, R.drawable.ac, "AC-1/BC3\nMassage Plus\nComfort Position");
            RelativeLayout.LayoutParams m2TileLayoutParams = new RelativeLayout.LayoutParams(ScreenScale.scaleX(500), ScreenScale.scaleX(500));
            m2TileLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            m2TileLayoutParams.setMargins(ScreenScale.scaleX(40), 0, 0, 0);
            mLayoutOne.addView(m2Tile, m2TileLayoutParams);
            // This tag has to match the string compared in onClick, or the tap opens nothing.
            m2Tile.setTag("m2Tile");
            m2Tile.setOnClickListener(this);

            /**
             * BC-3
             * */
            Tile m3Tile = new Tile(context, R.drawable.bc, "Comfort Position");
            RelativeLayout.LayoutParams m3TileLayoutParams = new RelativeLayout.LayoutParams(ScreenScale.scaleX(500), ScreenScale.scaleX(500));
            m3TileLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            m3TileLayoutParams.setMargins(0, 0, ScreenScale.scaleX(40), 0);
            mLayoutOne.addView(m3Tile, m3TileLayoutParams);
            m3Tile.setTag("m3Tile");
            m3Tile.setOnClickListener(this);
            /**
             * Lumbar Support
             * */
            RelativeLayout mLayoutTwo = new RelativeLayout(context);
            RelativeLayout.LayoutParams mLayoutTwoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mLayoutTwoParams.setMargins(0, ScreenScale.scaleX(850), 0, 0);
            view.addView(mLayoutTwo, mLayoutTwoParams);
            Tile m4Tile = new Tile(context, R.drawable.lumbar, "Lumbar Support\nMassage Plus");
            RelativeLayout.LayoutParams m4TileLayoutParams = new RelativeLayout.LayoutParams(ScreenScale.scaleX(500), ScreenScale.scaleX(500));
            m4TileLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            m4TileLayoutParams.setMargins(ScreenScale.scaleX(40), 0, 0, 0);
            mLayoutTwo.addView(m4Tile, m4TileLayoutParams);
            m4Tile.setTag("m4Tile");
            m4Tile.setOnClickListener(this);
            /**
             * Hi-Lo lift
             * */
            Tile m5Tile = new Tile(context, R.drawable.hilo, "Hi Lo Lift\nMassage Plus");
            RelativeLayout.LayoutParams m5TileLayoutParams = new RelativeLayout.LayoutParams(ScreenScale.scaleX(500), ScreenScale.scaleX(500));
            m5TileLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            m5TileLayoutParams.setMargins(0, 0, ScreenScale.scaleX(40), 0);
            mLayoutTwo.addView(m5Tile, m5TileLayoutParams);
            m5Tile.setTag("m5Tile");
            m5Tile.setOnClickListener(this);
            /**
             * Comfort Enhancements Text
             * */
            TextView enhancementstv = new TextView(context);
            // Opaque white text (alpha ff).
            enhancementstv.setTextColor(0xffffffff);
            enhancementstv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // setTextSize takes sp, so dividing by scaledDensity treats the ScreenScale.scale value
            // as pixels. Example: with scaledDensity 3.0 and a value of 144, the size is 48 sp =
            // 144 px.
            enhancementstv.setTextSize(ScreenScale.scale(48) / dm.scaledDensity);
            enhancementstv.setText("Comfort Enhancements");
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            textLayoutParams.setMargins(0, ScreenScale.scaleX(1600), 0, 0);
            view.addView(enhancementstv, textLayoutParams);
        }

        return view;
    }

    /**
     * Stops with a toast when the device has no BLE feature or no adapter. If Bluetooth is off, it
     * asks the user to enable it with request code 1 and leaves the rest to onActivityResult.
     * Otherwise it starts MyService directly.
     */
    private void InitBLE() {
        // 确保设备支持 BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            UIHelper.ToastMessage(context, "not supported BLE");
            return;
        }
        // 初始化 Bluetooth adapter.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        //检查设备是否支持蓝牙.
        if (mBluetoothAdapter == null) {
            UIHelper.ToastMessage(context, "error_bluetooth_not_supported");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            startService(intent);
        }

    }

    @Override
    public void onClick(View v) {
            if (v.getTag().toString().equals("m2Tile")) {
                UIHelper.toActivityCommon(context, MainActivity.class, "2");
            } else if (v.getTag().toString().equals("m3Tile")) {
                UIHelper.toActivityCommon(context, MainActivity.class, "3");
            } else if (v.getTag().toString().equals("m4Tile")) {
                UIHelper.toActivityCommon(context, MainActivity.class, "4");
            } else if (v.getTag().toString().equals("m5Tile")) {
                UIHelper.toActivityCommon(context, MainActivity.class, "5");

            }

    }
}
