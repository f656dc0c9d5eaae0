/*
 * Adds one typed data field to the inherited status and msg.
 */
package com.baidu.ucopen.bean.js;

/** A bridge answer carrying a data object. */
public class Genericity2JS<T> extends BaseToJSBean {
    public T data;
}
