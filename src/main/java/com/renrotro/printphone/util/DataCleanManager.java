/*
 * Sizes and clears both cache folders by walking them recursively.
 */
package com.renrotro.printphone.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class DataCleanManager {

    /**
     * The summed size of both cache folders, for example "0kB", "12.5kB" or "3.27MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then only the
        // internal cache counts.
        if (externalCache != null) {
            size += getFolderSize(externalCache);
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            deleteContents(externalCache);
        }
    }

    private static long getFolderSize(File file) {
        // A missing entry counts as 0 bytes; a plain file counts its length; a folder counts the
        // sum of its children.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A folder is emptied before it is deleted, because File.delete fails on a non-empty
            // folder. Failed deletions are ignored.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    private static String getFormatSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        // Steps up by 1024 with at most two decimals. For example, 3,428,000 bytes is 3347.66 kB,
        // which is not below 1024, so the result is 3428000/1024/1024 = 3.27MB; 0 bytes gives
        // "0kB".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            return format.format(kiloByte) + "kB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format.format(megaByte) + "MB";
        }
        return format.format(megaByte / 1024) + "GB";
    }
}
