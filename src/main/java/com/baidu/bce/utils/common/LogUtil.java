/*
 * Logging helpers: v splits long messages across several verbose log calls, d passes its message
 * straight to Log.d, and map2String renders a map as JSON with Gson.
 */
package com.baidu.bce.utils.common;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

public class LogUtil {
    // Splits long messages into chunks of 3500 characters, at most 100 chunks.
    public static void v(String tag, String msg) {
        int maxstack = 3500;
        int index = 0;
        int start = 0;
        int end = maxstack;
        int stackcount = 100;
        // A null msg throws here. With 8000 characters, the loop logs 0 to 3500 under tag0, 3500
        // to 7000 under tag1, and 7000 to 8000 under tag2.
        int count = msg.length();
        while (index < stackcount) {
            if (count > end) {
                String str = msg.substring(start, end);
                // Adding the chunk index to the tag keeps the pieces in order when the log is
                // read.
                Log.v(tag + index, str);
                index++;
                start = end;
                end = end + maxstack;
            } else {
                Log.v(tag + index, msg.substring(start, count));
                break;
            }
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String map2String(Map<?, ?> map) {
        return new Gson().toJson(map);
    }

}
