/*
 * The fields are boxed, so either one stays null when the page leaves it out.
 */
package com.baidu.ucopen.bean.js.tonative;

/** The page's notify / logout call: the UC account and the notice type. */
public class JS2NativeCommon {
    public Long ucid;
    public Integer type;
}
