/*
 * Measures and clears the app's internal cache directory. When external storage is mounted, it
 * also covers the external cache directory.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

public class CacheUtils {
    public static void clearAllCache(Context context) {
        clearFolderCache(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clearFolderCache(context.getExternalCacheDir());
        }
    }

    /**
     * Walks the tree depth first and deletes only files, so the directories themselves remain. A
     * null dir is ignored, which covers a missing external cache directory.
     */
    public static void clearFolderCache(File dir) {
        if (dir == null) {
            return;
        }
        if (dir.isDirectory()) {
            for (File childFile : dir.listFiles()) {
                clearFolderCache(childFile);
            }
        } else {
            dir.delete();
        }
    }

    /**
     * Adds up file lengths over the whole tree; a directory holding files of 100 and 250 bytes
     * gives 350.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            for (File childFile : dir.listFiles()) {
                size += getFolderSize(childFile);
            }
        } else {
            size += dir.length();
        }
        return size;
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Turns the byte total into a readable size string for display.
        return Formatter.formatFileSize(context, size);
    }
}
