/*
 * Holds a single action string, which is null when the page sends none.
 */
package com.baidu.ucopen.bean.js.tonative;

/** The page's requestNative call. */
public class JS2NativeRequest {
    public String action;
}
