/*
 * Keeps string values in files under an ACache folder in the app's files directory, one file per
 * key. Each get call builds a new ACache over the same folder, so a value written through one
 * instance is read through any other. Read and write failures are logged and do not throw.
 */
package com.solvimex.enhancements.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * String values by key, one file each under the app's own storage, so they last across restarts.
 */
public class ACache {
    private final File directory;

    private ACache(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    public void put(String key, String value) {
        // An existing value is overwritten, because the stream truncates the file.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            L.e("ACache", "put " + key + ": " + e);
        }
    }

    /**
     * Null when nothing is stored under key.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            L.e("ACache", "get " + key + ": " + e);
            return null;
        }
    }

    private File file(String key) {
        // A key's file is named by the decimal form of the key's hashCode.
        return new File(directory, String.valueOf(key.hashCode()));
    }
}
