/*
 * Opens MainActivity for a base type given as the obj extra and checks the page count, the header
 * title image for each page, and the header buttons. open is also used by other test classes.
 * pager takes the second child of the content root's first child, so a layout change there breaks
 * every test that uses it. Reaching the alarm page sends one time frame when connected and none
 * when not.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.enhancements.activity.MainActivity;
import com.solvimex.enhancements.activity.SettingsActivity;
import com.solvimex.enhancements.view.NViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MainActivity's header and its pager of pages for the base type. */
public class DevicePagesTest extends AppTest {

    static MainActivity open(String obj) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("obj", obj)).setup().get();
    }

    static NViewPager pager(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (NViewPager) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    private static int title(MainActivity activity) {
        View middle = view(activity, "middle");
        // Returns the drawable resource that the middle header view's background was created from.
        return shadowOf(middle.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesFollowTheBaseTypeAndTheAlarmPageAsksForAlarmData() {
        app.isconnected = true;
        MainActivity three = open("3");
        assertEquals(3, pager(three).getAdapter().getCount());
        pager(three).setCurrentItem(2);
        assertEquals(R.drawable.imgalarm, title(three));
        assertEquals(1, sent.size());
        // One frame of E2FE16 and ten more hex digits, the shape FramesTest requires of the time
        // frame.
        assertTrue(sent.get(0).matches("E2FE16[0-9A-F]{10}"));

        MainActivity two = open("2");
        assertEquals(5, pager(two).getAdapter().getCount());
        pager(two).setCurrentItem(2);
        assertEquals(R.drawable.massage, title(two));
        pager(two).setCurrentItem(3);
        assertEquals(R.drawable.lamp, title(two));
        // sent counts across both activities: it is still 1 here because the massage and lamp
        // pages send nothing.
        assertEquals(1, sent.size());
        pager(two).setCurrentItem(4);
        assertEquals(R.drawable.imgalarm, title(two));
        assertEquals(2, sent.size());
    }

    @Test
    public void alarmPageSendsNothingWhileDisconnected() {
        MainActivity activity = open("4");
        pager(activity).setCurrentItem(4);
        assertEquals(0, sent.size());
    }

    @Test
    public void headerIconsCloseThePagesAndOpenSettings() {
        MainActivity activity = open("5");
        // right starts SettingsActivity and left finishes MainActivity.
        view(activity, "right").performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(activity, "left").performClick();
        assertTrue(activity.isFinishing());
    }
}
