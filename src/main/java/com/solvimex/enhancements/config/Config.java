/*
 * Static settings: a mutable default screen size, fixed key strings, and getSaveRoot, which
 * returns SDPATH.SD_PATH on each call.
 */
package com.solvimex.enhancements.config;

import com.solvimex.enhancements.utils.SDPATH;

public class Config {
    public static int width = 1080;
    public static int height = 1920;
    public static final String LAST_BLE_ADDRESS = "LAST_BLE_ADDRESS";
    public static final String SONG_CHOOSE_POSITION = "SONG_CHOOSE_POSITION";
    public static final String IS_ALARMMASSAGE_ON = "NO";
    public static String getSaveRoot() {
        return SDPATH.SD_PATH;
    }
}
