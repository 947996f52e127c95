/*
 * Checks SelectViewActivity, the home screen: each tile opens MainActivity with its base type,
 * setup starts MyService when Bluetooth is on, and Back stops that service and finishes. With
 * Bluetooth off it asks to enable it and starts the service only on RESULT_OK, toasting on a
 * refusal. Without the BLE feature it toasts and starts nothing.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solvimex.enhancements.activity.MainActivity;
import com.solvimex.enhancements.activity.SelectViewActivity;
import com.solvimex.enhancements.service.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The home screen's tiles, its Bluetooth checks and Back. */
public class HomeScreenTest extends AppTest {

    /**
     * Runs the full create, start and resume sequence, within which the Bluetooth checks and the
     * service start happen.
     */
    private ActivityController<SelectViewActivity> home() {
        return Robolectric.buildActivity(SelectViewActivity.class).setup();
    }

    @Test
    public void eachTileOpensItsDevicePages() {
        SelectViewActivity activity = home().get();
        String[] tiles = {"m2Tile", "m3Tile", "m4Tile", "m5Tile"};
        for (int i = 0; i < tiles.length; i++) {
            view(activity, tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // Tile i opens base type i + 2, so m2Tile passes "2" and m5Tile passes "5".
            assertEquals(String.valueOf(i + 2), started.getStringExtra("obj"));
        }
    }

    @Test
    public void bluetoothOnStartsTheLinkServiceAndBackStopsIt() {
        ActivityController<SelectViewActivity> controller = home();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // The service is built from the started intent so that Back's effect on it can be
        // observed.
        MyService service = Robolectric.buildService(MyService.class, started).create().get();

        controller.get().onBackPressed();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void bluetoothOffAsksToEnableItThenStartsServiceOrToasts() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SelectViewActivity activity = home().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // While the enable request is pending, no service is started.
        assertNull(shadowOf(app).getNextStartedService());

        // receiveResult hands the outcome to the activity as its activity result.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Bluetooth power off", lastToast());
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutBluetoothLeItToastsAndStartsNothing() {
        // Only the BLE feature flag is cleared.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        home();
        assertEquals("not supported BLE", lastToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
