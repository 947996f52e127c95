/*
 * Base class for the app's Robolectric tests. Before each test it resets the event subject and
 * Bluetooth client singletons, turns on Bluetooth LE with the needed permissions, and records
 * every BLE_SEND_CMD event into sent. The helpers then play the bed base through Robolectric's
 * Bluetooth shadows. linkBase starts MyService, baseAccepts answers the last connection made to
 * MAC, written reads what the app last wrote, and baseNotifies delivers a notification to the
 * app's callback. Other helpers run the main looper and find views, pages and lists.
 */
package com.solvimex.enhancements;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.devicmd.ClientManager;
import com.solvimex.enhancements.observer.JEventAbstractObserver;
import com.solvimex.enhancements.observer.JEventSubject;
import com.solvimex.enhancements.service.MyService;
import com.solvimex.enhancements.utils.ACache;
import com.vise.baseble.utils.HexUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shared set-up: a fresh event bus and Bluetooth client for each test, Bluetooth LE on, and the
 * bed base played by Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * The base's service and its write, notify and name characteristics, which baseAccepts offers
     * and the helpers below look up.
     */
    protected static final UUID SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    protected static final UUID WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    protected static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    protected static final UUID NAME = UUID.fromString("0000ff91-0000-1000-8000-00805f9b34fb");

    protected MyApplication app;
    /** Every BLE_SEND_CMD value sent, in order. */
    protected final List<String> sent = new ArrayList<>();
    /**
     * Set by linkBase; null in tests that never call it.
     */
    protected ServiceController<MyService> service;

    @Before
    public void setUpApp() {
        // getInstance and getClient each build a new object only when their field is null, so
        // clearing the fields gives each test its own observers and client.
        ReflectionHelpers.setStaticField(JEventSubject.class, "instance", null);
        ReflectionHelpers.setStaticField(ClientManager.class, "mClient", null);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Registered after the reset, so it lands on the fresh subject that the app will notify.
        listen("BLE_SEND_CMD", sent);
    }

    /** Records the data of every event of these types into into. */
    protected void listen(final String type, final List<String> into) {
        JEventSubject.getInstance().registerObserver(type, new JEventAbstractObserver() {
            @Override
            public void onChange(String t, Object data) {
                // String.valueOf records null data as "null" and an Integer as its digits.
                into.add(String.valueOf(data));
            }
        });
    }

    protected static String cmd(String frame) {
        return CmdUtils.getCmd(frame);
    }

    protected static void idle() {
        // Runs every task already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Moves the main looper's clock ahead by ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends View> T view(Activity activity, String tag) {
        // Searches the whole window's view tree by tag, such as "MenueIcon" for a HeaderView's
        // left icon; returns null when no view has the tag.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    protected static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    protected static ShadowBluetoothDevice device(String mac) {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
    }

    /** The base's connection that the app opened last. */
    protected static BluetoothGatt lastGatt(String mac) {
        List<BluetoothGatt> gatts = device(mac).getBluetoothGatts();
        // Throws when the app has opened no connection to mac, since get(-1) is out of range.
        return gatts.get(gatts.size() - 1);
    }

    protected static ShadowBluetoothGatt gatt(String mac) {
        return shadowOf(lastGatt(mac));
    }

    /** The base answers the app's last connect: it offers its service and accepts the link. */
    protected static void baseAccepts(String mac) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(NAME,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt gatt = gatt(mac);
        // Registered before the connection change, so the service can be discovered and its notify
        // characteristic enabled once the app reacts to the link.
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(notify);
        device(mac).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Lets the connection callback, and any work it posts, run before the test goes on.
        idle();
    }

    /** MyService, started as the home screen starts it, linked to the base chosen before. */
    protected void linkBase() {
        ACache.get(app).put("LAST_BLE_ADDRESS", MAC + "*Bed");
        service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Needs a connection to MAC to exist already, because lastGatt takes the last one.
        baseAccepts(MAC);
    }

    /** What the base last received on ffe9 (or ff91), as hex. */
    protected static String written() {
        byte[] bytes = gatt(MAC).getLatestWrittenBytes();
        // Null when nothing has been written on this connection.
        return bytes == null ? null : HexUtil.encodeHexStr(bytes);
    }

    /** The base notifies value on ffe4. */
    protected static void baseNotifies(String hex) {
        BluetoothGatt gatt = lastGatt(MAC);
        BluetoothGattCharacteristic notify = gatt.getService(SERVICE).getCharacteristic(NOTIFY);
        notify.setValue(HexUtil.decodeHex(hex.toCharArray()));
        // Calls the app's own GATT callback directly. It needs baseAccepts to have offered the
        // service on this connection; otherwise getService returns null.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        idle();
    }

    /** The view of the pager page of this type. */
    protected static ViewGroup page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The first fragment of the type wins. Returns null when no such fragment is
                // attached, or when its view is not yet built.
                return (ViewGroup) fragment.getView();
            }
        }
        return null;
    }

    /** The list under the header of a screen built as header, then list. */
    protected static ListView list(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content view is the screen's root; its child 1 is the list, with the
        // header at 0.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    protected static BluetoothDevice remote(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }
}
