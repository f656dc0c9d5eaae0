/*
 * Both helpers accept null: checksum(null) feeds no bytes and returns 0, and toJson(null) returns
 * an empty object.
 */
package com.baidu.techain.util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;

/** JSON and checksum helpers of the payload classes. */
public class JsonUtils {

    /** CRC-32 of the text's UTF-8 bytes. */
    public static long checksum(String text) {
        // A new CRC32 is made on every call, so callers share no state.
        CRC32 crc = new CRC32();
        if (text != null) {
            crc.update(text.getBytes(StandardCharsets.UTF_8));
        }
        return crc.getValue();
    }

    /** The map as a JSON object (nested maps and lists become JSON too); toString() is the JSON text. */
    public static JSONObject toJson(Map<?, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
