package com.solvimex.enhancements.factory;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.solvimex.enhancements.config.Config;

/**
 * Scales lengths laid out for a 1080-pixel-wide screen to this display.
 */
public class ScreenScale {
    private static final int DESIGN_WIDTH = 1080;

    /**
     * Reads this display's size into Config.width and Config.height.
     */
    public static void init() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Config.width = metrics.widthPixels;
        Config.height = metrics.heightPixels;
    }

    public static int scaleX(int length) {
        return length * Config.width / DESIGN_WIDTH;
    }

    /**
     * Text sizes in pixels scale with the width too.
     */
    public static int scale(int size) {
        return scaleX(size);
    }
}
