/*
 * Drives MainActivity's positions, memory and light pages under Robolectric and checks the frames
 * collected in the inherited sent list, plus the last frame written to a linked base. Position
 * buttons get raw touch events while the looper is advanced by set times, which fixes the timing:
 * a held button repeats its command, and a release or cancel sends one stop frame. Memory buttons
 * use click and long click. The base type string given to DevicePagesTest.open decides which
 * buttons exist.
 */
package com.solvimex.enhancements;

import static com.solvimex.enhancements.DevicePagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.enhancements.activity.MainActivity;
import com.solvimex.enhancements.devicmd.DevCmd;
import com.solvimex.enhancements.fragment.LightFragment;
import com.solvimex.enhancements.fragment.PositionsFragment;

import org.junit.Test;

import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;

/** The positions, memory and light pages. */
public class ControlPagesTest extends AppTest {

    @Test
    public void holdingAPositionButtonRepeatsItsCommandThenStops() {
        // This test reads written() as well as sent, so it links a base instead of only setting
        // app.isconnected as the later tests do.
        linkBase();
        MainActivity activity = open("2");
        // The first child of the positions page is the preview, whose background is a GifDrawable
        // only while a position command is repeating.
        View preview = page(activity, PositionsFragment.class).getChildAt(0);
        View backUp = view(activity, "backup");
        touch(backUp, MotionEvent.ACTION_DOWN);
        idle();
        assertEquals(cmd(DevCmd.cmd_head_on), written());
        assertTrue(preview.getBackground() instanceof GifDrawable);
        idleFor(400);
        // Three head_on frames after the press and 400 ms fix the repeat count, so changing the
        // repeat interval changes this list.
        assertEquals(Arrays.asList(cmd(DevCmd.cmd_head_on), cmd(DevCmd.cmd_head_on), cmd(DevCmd.cmd_head_on)), sent);

        touch(backUp, MotionEvent.ACTION_UP);
        // After the release, 99 ms bring nothing and the 100th ms brings cmd_stop, so the stop
        // follows ACTION_UP by exactly 100 ms.
        idleFor(99);
        assertEquals(3, sent.size());
        idleFor(1);
        assertEquals(cmd(DevCmd.cmd_stop), written());
        assertFalse(preview.getBackground() instanceof GifDrawable);
        // A further second adds no frame, so repeating has ended and only one stop was sent.
        idleFor(1000);
        assertEquals(4, sent.size());
    }

    @Test
    public void aCancelledTouchStopsLikeARelease() {
        app.isconnected = true;
        View footDown = view(open("3"), "footdown");
        touch(footDown, MotionEvent.ACTION_DOWN);
        idle();
        // ACTION_CANCEL right after the press must act as a release: one cmd_leg_off, then
        // cmd_stop.
        touch(footDown, MotionEvent.ACTION_CANCEL);
        idleFor(1000);
        assertEquals(Arrays.asList(cmd(DevCmd.cmd_leg_off), cmd(DevCmd.cmd_stop)), sent);
    }

    @Test
    public void aReleaseAfterTheLinkDroppedStillStops() {
        app.isconnected = true;
        View backDown = view(open("2"), "backdown");
        touch(backDown, MotionEvent.ACTION_DOWN);
        idle();
        // The link flag drops between press and release, yet the release must still send cmd_stop.
        app.isconnected = false;
        touch(backDown, MotionEvent.ACTION_UP);
        idleFor(1000);
        assertEquals(Arrays.asList(cmd(DevCmd.cmd_head_off), cmd(DevCmd.cmd_stop)), sent);
    }

    @Test
    public void theThirdColumnFollowsTheBaseType() {
        // Base type 2 has the union column, type 4 the lumbar column and type 5 the all column.
        MainActivity two = open("2");
        assertNotNull(view(two, "unionup"));
        assertNull(view(two, "lumbarup"));
        MainActivity four = open("4");
        assertNotNull(view(four, "lumbardown"));
        assertNull(view(four, "allup"));
        assertNotNull(view(open("5"), "alldown"));
    }

    @Test
    public void positionsSendNothingWhileDisconnected() {
        // While unconnected a press only toasts, and a second of idling shows that no repeat loop
        // started.
        touch(view(open("2"), "backup"), MotionEvent.ACTION_DOWN);
        idleFor(1000);
        assertEquals("no device connected", lastToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void aMemoryPositionIsCalledThenStoppedBySecondPress() {
        linkBase();
        MainActivity activity = open("2");
        view(activity, "zerog").performClick();
        idle();
        assertEquals(cmd(DevCmd.cmd_ZEROG_call), written());
        // A second press on the flat button, whose position is running, sends cmd_position_STOP
        // instead of calling the position again.
        view(activity, "btnflat").performClick();
        view(activity, "btnflat").performClick();
        idle();
        assertEquals(cmd(DevCmd.cmd_position_STOP), written());
        assertEquals(Arrays.asList(cmd(DevCmd.cmd_ZEROG_call), cmd(DevCmd.cmd_FLAT_call), cmd(DevCmd.cmd_position_STOP)), sent);
    }

    @Test
    public void longPressSavesTheMemoryOfTheBaseType() {
        app.isconnected = true;
        // A long press saves to the memory slot of the base type: type 3 has memoryb, while type 4
        // has no memorya and its memory button saves and calls the TV position.
        view(open("3"), "memoryb").performLongClick();
        assertEquals("MemoryB saved success", lastToast());
        MainActivity four = open("4");
        assertNull(view(four, "memorya"));
        view(four, "memory").performLongClick();
        view(four, "memory").performClick();
        assertEquals(Arrays.asList(cmd(DevCmd.cmd_MemoryB_save), cmd(DevCmd.cmd_TV_save), cmd(DevCmd.cmd_TV_call)), sent);
    }

    @Test
    public void memorySendsNothingWhileDisconnected() {
        MainActivity activity = open("2");
        // The memory and light pages toast Ble Disconnect, a different message from the positions
        // page's.
        view(activity, "memorya").performLongClick();
        view(activity, "btntv").performClick();
        assertEquals("Ble Disconnect", lastToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void lightTogglesOnAndOff() {
        MainActivity activity = open("5");
        // The light button is the first child of the light page's second child; while unconnected
        // a click toasts and leaves it unselected.
        View light = ((ViewGroup) page(activity, LightFragment.class).getChildAt(1)).getChildAt(0);
        light.performClick();
        assertEquals("Ble Disconnect", lastToast());
        assertTrue(sent.isEmpty());

        app.isconnected = true;
        light.performClick();
        assertTrue(light.isSelected());
        light.performClick();
        assertFalse(light.isSelected());
        assertEquals(Arrays.asList(cmd(DevCmd.led_on), cmd(DevCmd.led_off)), sent);
    }
}
