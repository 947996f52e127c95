/*
 * Presses the massage page's buttons on base type 2 and compares the frames each press sends,
 * along with which timer indicator is selected. Starting head or foot from rest also sends timer1.
 * While nothing runs, timer cycles 1, 2, 3 and back to 1; while something runs, it turns both
 * sides off. Intensity starts at 3 and steps down to 0. Wave starts both sides, steps through
 * patterns 1 to 3 and turns everything off on its fourth press.
 */
package com.solvimex.enhancements;

import static com.solvimex.enhancements.DevicePagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.solvimex.enhancements.activity.MainActivity;
import com.solvimex.enhancements.devicmd.DevCmd;
import com.solvimex.enhancements.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The massage page's level, timer and wave rules. */
public class MassageTest extends AppTest {
    private MainActivity activity;
    private ViewGroup timers;

    @Before
    public void openMassage() {
        activity = open("2");
        // The second child of the massage page holds the 10, 20 and 30 minute indicators as its
        // first three children.
        timers = (ViewGroup) page(activity, MessageFragment.class).getChildAt(1);
        // Only the flag is set, with no linked base, so these tests check sent and never
        // written().
        app.isconnected = true;
    }

    private List<String> press(String tag) {
        // Clearing first and copying after 300 ms leave only this press's frames in the result.
        sent.clear();
        view(activity, tag).performClick();
        idleFor(300);
        return new ArrayList<>(sent);
    }

    private static List<String> cmds(String... frames) {
        List<String> out = new ArrayList<>();
        for (String frame : frames) {
            out.add(cmd(frame));
        }
        return out;
    }

    /** Which of the 10, 20 and 30 minute indicators is selected: 0 for none. */
    private int timerShown() {
        int shown = 0;
        for (int i = 0; i < 3; i++) {
            if (timers.getChildAt(i).isSelected()) {
                assertEquals("one indicator at most", 0, shown);
                shown = i + 1;
            }
        }
        return shown;
    }

    @Test
    public void headMassageStartsTenMinutesThenTurnsOff() {
        // Starting from rest also sends timer1, the 10 minute setting; a second press sends only
        // head_intense0 and clears the indicator.
        assertEquals(cmds(DevCmd.timer1, DevCmd.cmd_head_intense3), press("headmassage"));
        assertEquals(1, timerShown());
        assertEquals(cmds(DevCmd.cmd_head_intense0), press("headmassage"));
        assertEquals(0, timerShown());
    }

    @Test
    public void timerCyclesWhileOffAndTurnsEverythingOffWhileRunning() {
        assertEquals(cmds(DevCmd.timer1), press("timer"));
        assertEquals(cmds(DevCmd.timer2), press("timer"));
        assertEquals(cmds(DevCmd.timer3), press("timer"));
        assertEquals(3, timerShown());
        assertEquals(cmds(DevCmd.timer1), press("timer"));
        assertEquals(1, timerShown());

        assertEquals("a set timer is kept", cmds(DevCmd.cmd_foot_intense3), press("footmassage"));
        // With foot running, timer turns both sides off, head first, and the next press starts the
        // cycle again at timer1.
        assertEquals(cmds(DevCmd.cmd_head_intense0, DevCmd.cmd_foot_intense0), press("timer"));
        assertEquals(0, timerShown());
        assertEquals(cmds(DevCmd.timer1), press("timer"));
    }

    @Test
    public void intensityStepsDownAndKeepsTheTimerWhileTheOtherSideRuns() {
        // This first foot press starts foot and the timer; its frames are not checked.
        press("footintense");
        assertEquals(cmds(DevCmd.cmd_head_intense3), press("headintense"));
        assertEquals(cmds(DevCmd.cmd_head_intense2), press("headintense"));
        assertEquals(cmds(DevCmd.cmd_head_intense1), press("headintense"));
        assertEquals(cmds(DevCmd.cmd_head_intense0), press("headintense"));
        // Head at 0 keeps the indicator while foot still runs; the indicator clears only when foot
        // also reaches 0, three presses later.
        assertEquals(1, timerShown());
        assertEquals(cmds(DevCmd.cmd_foot_intense2), press("footintense"));
        press("footintense");
        assertEquals(cmds(DevCmd.cmd_foot_intense0), press("footintense"));
        assertEquals(0, timerShown());
    }

    @Test
    public void waveStartsBothSidesThenStepsAndTurnsOffOnTheFourthPress() {
        assertEquals(cmds(DevCmd.timer1, DevCmd.cmd_head_intense3, DevCmd.cmd_foot_intense3), press("wave"));
        assertEquals(cmds(DevCmd.wave1), press("wave"));
        assertEquals(cmds(DevCmd.wave2), press("wave"));
        assertEquals(cmds(DevCmd.wave3), press("wave"));
        // Here foot is turned off before head, the reverse of the timer button's order.
        assertEquals(cmds(DevCmd.wave0, DevCmd.cmd_foot_intense0, DevCmd.cmd_head_intense0), press("wave"));
        assertEquals(0, timerShown());
        assertEquals(cmds(DevCmd.timer1, DevCmd.cmd_head_intense3, DevCmd.cmd_foot_intense3), press("wave"));
        assertEquals(cmds(DevCmd.wave1), press("wave"));

        // After wave reaches pattern 2, timer turns everything off and headmassage starts head
        // again. The next wave press then sends only wave1, so the patterns restart at 1, and with
        // head already running no start frames are sent.
        press("wave");
        press("timer");
        press("headmassage");
        assertEquals("turning off starts the patterns again", cmds(DevCmd.wave1), press("wave"));
    }

    @Test
    public void massageSendsNothingWhileDisconnected() {
        app.isconnected = false;
        assertTrue(press("wave").isEmpty());
        assertEquals("Ble Disconnect", lastToast());
        assertEquals(0, timerShown());
    }
}
