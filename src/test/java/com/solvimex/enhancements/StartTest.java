/*
 * Starts the app the way Android's launcher does: it asks the package manager for the app's
 * launcher activity and runs that activity. It then checks that the splash starts the home screen
 * only after it idles and finishes itself. Last it builds the home screen from that intent and
 * gathers its visible texts depth-first for the printout and the title check.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.enhancements.activity.SelectViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The README's start command: runs the app as Android would, from its launcher activity, and
 * prints the screen shown after the splash with its visible texts.
 */
public class StartTest extends AppTest {
    @Test
    public void launcherShowsSplashThenHomeScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first match is taken; a manifest that declared no launcher would make get(0) throw.
        String launcher = found.get(0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        assertTrue(launcher.endsWith("SplashActivity"));

        // Nothing may start straight after setup: the splash has to wait before it moves on.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idleFor(500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home screen is built from the very intent the splash sent, so it sees the same
        // extras.
        Activity home = Robolectric.buildActivity(SelectViewActivity.class, next).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(home.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + home.getClass().getSimpleName() + "\nTexts:" + texts);
        assertTrue(texts.toString().contains("Comfort Enhancements"));
    }

    /**
     * A view that is not visible is skipped together with its whole subtree, so the texts of
     * hidden children never appear.
     */
    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Empty texts are left out, and line breaks become " / " so each text stays on one
            // printed line: "A\nB" prints as "A / B".
            out.append("\n  ").append(((TextView) v).getText().toString().replace("\n", " / "));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
