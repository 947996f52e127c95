/*
 * Device-picking screen built in code from a header and a list. Each time it resumes, it checks
 * runtime permissions, location providers and the Bluetooth switch. If all pass, it starts a scan
 * whose found devices collect in a BluetoothLeDeviceStore and reach the list adapter on the UI
 * thread. Tapping a device stores "address*name" and the name in ACache, broadcasts two events and
 * finishes the current Base activity. Scanning stops in onPause and onDestroy, and a successful
 * Bluetooth-enable result restarts it.
 */
package com.solvimex.enhancements.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.Base;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.adapter.ScanDevAdapter;
import com.solvimex.enhancements.devicmd.Constantss;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.utils.L;
import com.solvimex.enhancements.utils.Utils;
import com.solvimex.enhancements.view.HeaderView;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSearchActivity extends Base {

    private RelativeLayout view;

    private DisplayMetrics dm;

    private ListView listView;

    private ScanDevAdapter mScanDevAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The local view shadows the field, but getView also caches it in the field, which
        // checkPermission later uses for its context.
        View view = getView();
        ViewGroup vg = (ViewGroup) view.getParent();
        // The view is detached from any earlier parent first, because a view can have only one
        // parent when passed to setContentView.
        if (vg != null) vg.removeView(view);
        setContentView(view);
        ViseBluetooth.getInstance().init(getApplicationContext());
        // Created after the list is built; the scan callback and startScan both skip the store
        // while it is still null.
        bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    }

    public void requestPermission(String[] permissions) {
        // Request code 2333 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 2333);
    }

    /**
     * Returns true only when nothing is missing. Each false branch starts an asynchronous step
     * (permission prompt, location dialog, or Bluetooth enable with request code 1) instead of
     * scanning, and onResume or onActivityResult retries later.
     */
    private boolean checkPermission() {
        // From M on, location permissions are granted at run time, so the permission and location
        // checks run on M and above. Either the GPS or the network provider being enabled is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Utils.lacksPermissions(view.getContext(), Utils.PERMISSIONS)) {
                requestPermission(Utils.PERMISSIONS);
                return false;
            } else {
                LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
                // 判断GPS模块是否开启，如果没有则开启
                if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                        &&!locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                    requestLocation();
                    return false;
                }
            }
        }
        //Android版本低于6.0或者权限已经申请
        if (!BleUtil.isBleEnable(this)) {
            // Request code 1 is what onActivityResult matches before starting the scan.
            BleUtil.enableBluetooth(this, 1);
            return false;
        }
        return true;
    }

    /**
     * The negative button only closes the dialog, and the positive one opens the system location
     * settings in a new task; neither starts a scan.
     */
    public void requestLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_tip));
        builder.setMessage(getString(R.string.common_location_tip));
        builder.setNegativeButton(getString(R.string.common_ok), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DO NOTHING ON BUTTON CLICKED
            }
        });
        builder.setPositiveButton(getString(R.string.common_setting), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // TURN TO GPS OPEN SETTING
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one dialog for each denied permission, so two denials give two dialogs; granting
        // starts nothing here, and the scan waits for the next checkPermission call.
        if (requestCode == 2333) {
            for (int i = 0; i < permissions.length; i++) {
                //权限被拒绝
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.common_tip));
                    builder.setMessage(getString(R.string.common_permission_tip));
                    builder.setNegativeButton(getString(R.string.common_ok), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // DO NOTHING ON BUTTON CLICKED
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * Built once and cached in the field; later calls return the same layout.
     */
    private View getView() {
        if (view == null) {
            view = new RelativeLayout(context);
            view.setBackgroundColor(0xfff5f5f5);

            dm = view.getResources().getDisplayMetrics();

            HeaderView headerView = new HeaderView(context,
                    "Scanning...",
                    View.VISIBLE,
                    1,
                    "left_btn_black.png",
                    "");
            // The header's scaled height of 132 is reused below as the list's top margin, so the
            // list starts just under the header.
            RelativeLayout.LayoutParams params_headerView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    ScreenScale.scaleX(132));
            view.addView(headerView, params_headerView);
            headerView.setOnBackClickListener(new HeaderView.OnBackClickListener() {

                @Override
                public void OnBackClick(View v) {
                    // Finishes whatever Base.getInstance returns, the most recently created or
                    // resumed activity, and only when the clicked view's tag is "MenueIcon".
                    if (v.getTag().equals("MenueIcon")) {
                        Base.getInstance().finish();
                    }
                }
            });

            listView = new ListView(context);

            listView.setDivider(null);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setVerticalScrollBarEnabled(false);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            RelativeLayout.LayoutParams param_main = new RelativeLayout.LayoutParams(ScreenScale.scaleX(1080),
                    RelativeLayout.LayoutParams.FILL_PARENT);
            param_main.setMargins(0, ScreenScale.scaleX(132), 0, 0);
            view.addView(listView, param_main);
            // The adapter starts with the current list; each found device later replaces its data
            // through setDatas.
            mScanDevAdapter = new ScanDevAdapter(context, bluetoothLeDeviceList);
            listView.setAdapter(mScanDevAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BluetoothLeDevice item = (BluetoothLeDevice) parent.getAdapter().getItem(position);
                    if (item != null) {
                        // Saved as address and name joined by "*", for example "AA:BB*Band"; a
                        // null name becomes the text "null" both here and in the name entry.
                        ACache.get(context).put("LAST_BLE_ADDRESS", item.getAddress() + "*" + item.getName());
                        ACache.get(context).put(Constantss.LAST_CONNECTED_NAME, String.valueOf(item.getName()));
                        SendNotify.getInstance().SendNotifyActivity("BLE_SETTING_ADRESS_SUCCESS", item.getAddress() + "*" + item.getName());
                        SendNotify.getInstance().SendNotifyActivity("MainActivity_finish", "");

                            Base.getInstance().finish();

                    }
                }
            });
        }
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean supportBle = BleUtil.isSupportBle(this);
        boolean openBle = BleUtil.isBleEnable(this);
        if (supportBle) {
            L.e("蓝牙扫描----", "is SupportBle");
        } else {
            L.e("蓝牙扫描----", "is not SupportBle");
        }
        if (openBle) {
            L.e("蓝牙扫描----", "is OpenBle");
        } else {
            L.e("蓝牙扫描----", "is not OpenBle");
        }
        // Runs on every resume, so returning from the permission prompt or the location settings
        // repeats the checks and scans once they pass.
        if (checkPermission()) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is logged, but only request code 1 starts the scan; any cancellation
        // closes the screen whatever its request code.
        if (resultCode == RESULT_OK) {
            L.e("", "蓝牙已打开");
            if (requestCode == 1) {
                startScan();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
    }

    /**
     * Reassigned in the scan callback and read inside a runnable posted to the UI thread, hence
     * volatile.
     */
    private volatile List<BluetoothLeDevice> bluetoothLeDeviceList = new ArrayList<>();

    private BluetoothLeDeviceStore bluetoothLeDeviceStore;

    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        @Override
        public void scanTimeout() {
            L.e("蓝牙扫描----", "scan timeout");
        }

        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            // Each found device goes into the store, and the store's current list then replaces
            // the field before the adapter is refreshed.
            if (bluetoothLeDeviceStore != null) {
                bluetoothLeDeviceStore.addDevice(bluetoothLeDevice);
                bluetoothLeDeviceList = bluetoothLeDeviceStore.getDeviceList();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mScanDevAdapter.setDatas(bluetoothLeDeviceList);
                    mScanDevAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    private void stopScan() {
        ViseBluetooth.getInstance().stopScan(periodScanCallback);
    }

    /**
     * The store is cleared first so devices from an earlier scan are not kept, though the adapter
     * shows the old list until the next device is found; -1 is passed to the library as the scan
     * timeout.
     */
    private void startScan() {
        if (bluetoothLeDeviceStore != null) {
            bluetoothLeDeviceStore.clear();
        }
        ViseBluetooth.getInstance().setScanTimeout(-1).startScan(periodScanCallback);
    }

    @Override
    protected String[] getObserverEventType() {
        // An empty array makes registerObserver return early, so this screen subscribes to no
        // events.
        return new String[]{};
    }

    @Override
    protected void onChange(String type, Object data) {

    }
}
