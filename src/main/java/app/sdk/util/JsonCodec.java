/*
 * Thin wrappers over fastjson that swallow any exception and return null in its place, so every
 * caller must check for null.
 */
package app.sdk.util;

import com.alibaba.fastjson.JSON;

/** Small JSON helper shared by the Java-to-JavaScript bridge implementation. */
public class JsonCodec {

    public static String toJson(Object object) {
        String json = null;
        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T value = null;
        try {
            value = JSON.parseObject(json, clazz);
        } catch (Exception e) {
        }
        return value;
    }

}
