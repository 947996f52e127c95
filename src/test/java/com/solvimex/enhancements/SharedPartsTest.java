/*
 * Checks three behaviours that every screen shares, each on a live activity that Robolectric
 * builds through create, start and resume: the keyboard hides on a touch outside the focused text
 * field, repeated loading requests show only one dialog, and the header's back icon is present and
 * closes its screen. AppTest supplies the app, idle() and view().
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.solvimex.enhancements.activity.RingActivity;
import com.solvimex.enhancements.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The screens' shared parts. */
public class SharedPartsTest extends AppTest {

    /**
     * A press at window coordinates x and y, with down time, event time and meta state all 0,
     * which is all the hide check reads.
     */
    private static MotionEvent down(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void aTouchOutsideTheFocusedFieldHidesTheKeyboard() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        EditText field = new EditText(activity);
        FrameLayout root = new FrameLayout(activity);
        // The field is 200 by 100 pixels, so it spans x from at[0] to at[0]+200 and y from at[1]
        // to at[1]+100 in the window.
        root.addView(field, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        idle();
        field.requestFocus();
        // The shadow's focus is set by hand so that the activity's current focus is the field when
        // the touches below reach dispatchTouchEvent.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard must be showing first, or the later check could not tell that a touch hid
        // it.
        imm.showSoftInput(field, 0);
        int[] at = new int[2];
        field.getLocationInWindow(at);

        // A point 50 pixels inside on both axes is in the field, so the keyboard stays.
        assertFalse(activity.isShouldHideInput(field, down(at[0] + 50, at[1] + 50)));
        // The left edge itself counts as outside, and so does the right edge at +200 on the next
        // line; only points strictly inside keep the keyboard.
        assertTrue(activity.isShouldHideInput(field, down(at[0], at[1] + 50)));
        assertTrue(activity.isShouldHideInput(field, down(at[0] + 200, at[1] + 50)));
        // A view that is not a text field never asks to hide, even for a point off the screen.
        assertFalse(activity.isShouldHideInput(root, down(-1, -1)));

        activity.dispatchTouchEvent(down(at[0] + 50, at[1] + 50));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A y of at[1]+150 lies past the field's 100-pixel height, so this touch hides the
        // keyboard.
        activity.dispatchTouchEvent(down(at[0] + 50, at[1] + 150));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void oneLoadingDialogShowsAndHides() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.showLoad();
        // A second call while the dialog is up must not open another one.
        activity.showLoad();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.hideLoad();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void headerViewReportsItsIconByTag() {
        RingActivity activity = Robolectric.buildActivity(RingActivity.class).setup().get();
        View back = view(activity, "MenueIcon");
        assertEquals(View.VISIBLE, back.getVisibility());
        // RingActivity's header shows no add icon, so the lookup finds nothing.
        assertEquals(null, view(activity, "AddIcon"));
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
