/*
 * Beans are made through create, which sets both fields; the no-argument form gives status 0 with
 * a fixed message.
 */
package com.baidu.ucopen.bean.js;

/** The answer to a bridge call: status 0 is success. */
public class BaseToJSBean {
    public int status;
    public String msg;

    public static BaseToJSBean create() {
        return create(0, "成功");
    }

    public static BaseToJSBean create(int status, String msg) {
        BaseToJSBean bean = new BaseToJSBean();
        bean.status = status;
        bean.msg = msg;
        return bean;
    }
}
