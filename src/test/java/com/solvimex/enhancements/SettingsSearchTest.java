/*
 * Covers choosing a base: SettingsActivity lists its texts and opens BluetoothSearchActivity,
 * which checks permissions, location and Bluetooth before scanning. The search lists each found
 * device once. A picked row is stored as address*name under LAST_BLE_ADDRESS and announced by
 * BLE_SETTING_ADRESS_SUCCESS and MainActivity_finish, and then the search finishes. Settings then
 * shows the chosen name. A denied permission or location being off shows a tip dialog, and a
 * refused Bluetooth request finishes the search.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvimex.enhancements.activity.BluetoothSearchActivity;
import com.solvimex.enhancements.activity.SettingsActivity;
import com.solvimex.enhancements.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Settings and the device choice. */
public class SettingsSearchTest extends AppTest {
    private LocationManager location;

    /**
     * Turns GPS on before each test so the location check passes unless a test turns it off.
     */
    @Before
    public void locationOn() {
        location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Joins the text of every TextView under the content root, each followed by a bar, in
     * depth-first child order, so a reordered layout changes the string.
     */
    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.findViewById(android.R.id.content), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void pickingAFoundDeviceStoresItAnnouncesItAndSettingsShowsIt() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Before any pick, the device row reads Select device.
        assertEquals("Settings|Select device|Version:V1.0|", texts(settings.get()));
        view(settings.get(), "selectedLayout").performClick();
        assertEquals(BluetoothSearchActivity.class.getName(),
                shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        // Settings is paused while the search runs and resumed after the pick, as when returning
        // from it.
        settings.pause();

        List<String> events = new ArrayList<>();
        listen("BLE_SETTING_ADRESS_SUCCESS", events);
        listen("MainActivity_finish", events);
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        BluetoothDevice bed = remote(MAC);
        shadowOf(bed).setName("Bed");
        // The search activity registered a scan callback during setup, and the first one is fed
        // results directly.
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(0, new ScanResult(bed, null, -50, 0));
        // Two results for the same device, differing only in signal strength, must give one list
        // row.
        scan.onScanResult(0, new ScanResult(bed, null, -40, 0));
        idle();
        ListView list = list(search);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        assertEquals(MAC + "*Bed", ACache.get(app).getAsString("LAST_BLE_ADDRESS"));
        // The address event carries address*name and MainActivity_finish carries an empty string,
        // in that order.
        assertEquals("[" + MAC + "*Bed, ]", events.toString());
        assertTrue(search.isFinishing());

        settings.resume();
        // On resume, the stored device name replaces Select device.
        assertEquals("Settings|Bed|Version:V1.0|", texts(settings.get()));
    }

    @Test
    public void missingPermissionsAreAskedForAndADenialIsExplained() {
        // Denying fine location makes the activity request permissions with request code 2333.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(search).getLastRequestedPermission();
        assertEquals(2333, asked.requestCode);
        // The result denies the first requested permission and grants the second; this one denial
        // is enough to show the permission tip and register no scan callback.
        search.onRequestPermissionsResult(2333, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(search.getString(R.string.common_permission_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void permissionsAreAskedForOnMarshmallowToo() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to M through reflection and restored in finally, so the change cannot
        // outlast this test even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
            assertEquals(2333, shadowOf(search).getLastRequestedPermission().requestCode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void locationOffShowsItsTip() {
        // Both the GPS and the network providers are off here.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        assertEquals(search.getString(R.string.common_location_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void bluetoothOffIsAskedToTurnOnAndARefusalCloses() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // Refusing to turn Bluetooth on finishes the search without showing any dialog.
        shadowOf(search).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(search.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
