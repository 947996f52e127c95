/*
 * Tests the alarm flow end to end under Robolectric: the alarm page's ring tile, choosing a ring
 * in RingActivity, and AlertActivity ringing. A ring is chosen by writing a list position into
 * ACache before a screen opens. Events are observed with listen, and each activity's private
 * mediaPlayer field is read by reflection to check playback.
 */
package com.solvimex.enhancements;

import static com.solvimex.enhancements.DevicePagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.solvimex.enhancements.activity.AlertActivity;
import com.solvimex.enhancements.activity.MainActivity;
import com.solvimex.enhancements.activity.RingActivity;
import com.solvimex.enhancements.activity.SelectViewActivity;
import com.solvimex.enhancements.fragment.AlarmFragment;
import com.solvimex.enhancements.utils.ACache;
import com.solvimex.enhancements.view.STileview2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The alarm page, the ring choice and the ringing screen. */
public class AlarmTest extends AppTest {

    /**
     * Runs before each test so that every ShadowMediaPlayer data source gets a 1000 ms duration
     * and no preparation delay, whichever ring the screen loads.
     */
    @Before
    public void soundsPlay() {
        // The host's part: Robolectric's MediaPlayer plays whatever it is given for a second.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    private static STileview2 ringRow(MainActivity activity) {
        // Relies on AlarmFragment adding its ring tile second, after the background panel.
        return (STileview2) page(activity, AlarmFragment.class).getChildAt(1);
    }

    private static MediaPlayer player(Object activity) {
        // Null when the activity has not made a player.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    @Test
    public void alarmPageShowsTheRingOpensTheChoiceAndRingsWhenTheBaseReportsItsAlarm() {
        // The service is linked first so that the later notification has a connection to arrive
        // on.
        linkBase();
        MainActivity activity = open("3");
        STileview2 row = ringRow(activity);
        // With no position saved, the tile shows the first song, titled None.
        assertEquals("None", row.tv2.getText().toString());
        row.performClick();
        assertEquals(RingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A notification from the base must lead the page to start AlertActivity.
        baseNotifies("E2FE1600000000FF");
        assertEquals(AlertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingARingPlaysItSavesItAndShowsItOnTheAlarmPage() {
        ACache.get(app).put("SONG_CHOOSE_POSITION", "2");
        STileview2 row = ringRow(open("2"));
        assertEquals("Give Me A Chance", row.tv2.getText().toString());
        List<String> chosen = new ArrayList<>();
        listen("ALARM_CHOOSE", chosen);

        RingActivity ring = Robolectric.buildActivity(RingActivity.class).setup().get();
        ListView list = list(ring);
        assertEquals(6, list.getAdapter().getCount());
        // The saved position "2" is the list's checked item when the screen opens.
        assertEquals(2, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(1);
        MediaPlayer first = player(ring);
        shadowOf(list).performItemClick(3);
        // Choosing item 3 after item 1 must release the first player, leaving it in END, and start
        // a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player(ring).isPlaying());
        assertEquals("3", ACache.get(app).getAsString("SONG_CHOOSE_POSITION"));
        // Each choice sends one ALARM_CHOOSE event with its position, and the open alarm page's
        // tile follows the last one.
        assertEquals("[1, 3]", chosen.toString());
        assertEquals("Jazz", row.tv2.getText().toString());
    }

    @Test
    public void alarmLoopsTheChosenRingAtAlarmVolumeUntilClosed() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
        ACache.get(app).put("SONG_CHOOSE_POSITION", "5");
        List<String> massage = new ArrayList<>();
        listen("ALARM_MASSAGE", massage);

        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
        MediaPlayer player = player(alert);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // While the alarm rings, the music stream is raised to the alarm stream's volume of 6, and
        // closing restores the earlier 2.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click queued on the main looper before the checks.
        idle();
        assertFalse(player.isPlaying());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Closing sends exactly one ALARM_MASSAGE event, then opens SelectViewActivity and
        // finishes the alert.
        assertEquals(1, massage.size());
        assertEquals(SelectViewActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void aRecreatedAlarmReleasesTheOldRing() {
        ACache.get(app).put("SONG_CHOOSE_POSITION", "1");
        ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class).setup();
        MediaPlayer old = player(alert.get());
        alert.recreate();
        // recreate destroys the first instance, whose player must reach END, while the new
        // instance plays again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(player(alert.get()).isPlaying());
    }

    @Test
    public void withNoRingChosenTheAlarmPlaysNothing() {
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
        // With no saved position there is neither a player nor a dialog.
        assertNull(player(alert));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
