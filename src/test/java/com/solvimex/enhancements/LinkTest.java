/*
 * Exercises MyService's GATT link on Robolectric's Bluetooth shadows, driven through SendNotify
 * events and the inherited linkBase, baseNotifies and baseAccepts helpers. Linking sets
 * app.isconnected and posts BLE_CONNECTED. BLE_SEND_CMD and BLE_MODIFY_NAME then show up as the
 * last written value, and frames from the base may be relayed as ALARM_REFRASH. A drop posts
 * BLE_DISCONNECTED and opens a new GATT, a newly chosen base replaces the old link, and
 * STOP_SERVICE with destroy closes it.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.solvimex.enhancements.devicmd.DevCmd;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.service.MyService;
import com.solvimex.enhancements.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

/** MyService's link to the base. */
public class LinkTest extends AppTest {
    /**
     * Collects the data of whichever link status events a test listens to.
     */
    private final List<String> status = new ArrayList<>();

    @Test
    public void linksToTheSavedBaseSendsCommandsAndRelaysAlarms() {
        listen("BLE_CONNECTED", status);
        List<String> alarms = new ArrayList<>();
        listen("ALARM_REFRASH", alarms);
        linkBase();
        assertTrue(app.isconnected);
        assertEquals(1, status.size());
        // One GATT connection has been opened to MAC.
        assertEquals(1, device(MAC).getBluetoothGatts().size());

        SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", DevCmd.led_on);
        idle();
        assertEquals(cmd(DevCmd.led_on), written());

        // The E5 frame's last byte is not its checksum (05, per FramesTest) and relays nothing; in
        // the E2 frame FF is the checksum, the sum being 0x200, and it posts one ALARM_REFRASH.
        baseNotifies("E5FE1600000001FF");
        assertEquals(0, alarms.size());
        baseNotifies("E2FE1601020304FF");
        assertEquals(1, alarms.size());

        SendNotify.getInstance().SendNotifyActivity("BLE_MODIFY_NAME", "Bed2");
        idle();
        // The new name is written as its bare ASCII bytes, with no header or checksum.
        assertEquals("42656432", written());
    }

    @Test
    public void withNoBaseChosenCommandsAndNamesAreDropped() {
        // Started without a chosen base, both of the following events must be dropped without any
        // connection.
        service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", DevCmd.led_on);
        SendNotify.getInstance().SendNotifyActivity("BLE_MODIFY_NAME", "Bed2");
        idle();
        assertFalse(app.isconnected);
    }

    @Test
    public void aDropIsReportedAndReconnected() {
        listen("BLE_DISCONNECTED", status);
        linkBase();
        ShadowBluetoothGatt first = gatt(MAC);
        device(MAC).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertFalse(app.isconnected);
        assertEquals(1, status.size());
        assertTrue(first.isClosed());
        // A second GATT on the same device is the reconnect, opened after the first was closed.
        assertEquals(2, device(MAC).getBluetoothGatts().size());

        // Once that second connection is accepted, commands reach the base again.
        baseAccepts(MAC);
        assertTrue(app.isconnected);
        SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", DevCmd.cmd_stop);
        idle();
        assertEquals(cmd(DevCmd.cmd_stop), written());
    }

    @Test
    public void aNewlyChosenBaseReplacesTheOld() {
        linkBase();
        String other = "AA:BB:CC:DD:EE:02";
        // The payload is address*name; choosing another base closes the old GATT and opens one to
        // the new address.
        SendNotify.getInstance().SendNotifyActivity("BLE_SETTING_ADRESS_SUCCESS", other + "*Other");
        assertTrue(gatt(MAC).isClosed());
        assertEquals(1, device(other).getBluetoothGatts().size());

        device(MAC).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals("the old base's drop starts no reconnect", 1, device(MAC).getBluetoothGatts().size());
    }

    @Test
    public void stopServiceClosesTheLink() {
        linkBase();
        SendNotify.getInstance().SendNotifyActivity("STOP_SERVICE", "");
        service.destroy();
        assertFalse(app.isconnected);
        assertTrue(gatt(MAC).isClosed());
    }

    @Test
    public void savedValuesOutliveTheCacheInstance() {
        // Each ACache.get call is separate, so the value is read back through a new call, and a
        // key never set reads as null.
        ACache.get(app).put("SONG_CHOOSE_POSITION", "3");
        assertEquals("3", ACache.get(app).getAsString("SONG_CHOOSE_POSITION"));
        assertEquals(null, ACache.get(app).getAsString("LAST_BLE_ADDRESS"));
    }
}
