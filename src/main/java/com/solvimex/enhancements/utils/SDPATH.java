package com.solvimex.enhancements.utils;

/**
 * The storage root that Base.init chooses once per process, and what it found out on the way.
 */
public class SDPATH {
    public static String SD_PATH;
    public static boolean sdcardExist;
    public static boolean sdCardWritable;
}
