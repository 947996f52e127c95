/*
 * Tests whether external storage accepts writes by creating a probe file there and deleting it
 * again.
 */
package com.solvimex.enhancements.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDPermission {
    /**
     * Whether external storage takes a write: a probe file is created there and removed.
     */
    public static boolean checkFsWritable() {
        File directory = Environment.getExternalStorageDirectory();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return false;
        }
        File probe = new File(directory, ".probe");
        try {
            // A leftover probe is removed first, because createNewFile returns false when the file
            // already exists.
            probe.delete();
            if (!probe.createNewFile()) {
                return false;
            }
            probe.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
