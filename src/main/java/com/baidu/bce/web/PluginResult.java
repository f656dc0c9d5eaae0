/*
 * Outcome of one plugin call, rendered by toJavaScript as a Bridge.callback invocation string for
 * the page.
 */
package com.baidu.bce.web;

public class PluginResult {
    private boolean success;// 请求是否成功，true： 成功，false：失败
    private String callbackId;// callbackId
    private String result;// 请求得到的数据
    private String message;// 请求失败后的错误信息

    public PluginResult(String callbackId, boolean success) {
        this(callbackId, success, "");
    }

    /**
     * Each string passes through escapeJs so it can sit inside a single-quoted JS literal, while
     * success is written as a bare true or false.
     */
    public String toJavaScript() {
        // 生成可执行的js代码字符串，会被调用到H5页面的js代码
        // message是错误信息
        return "Bridge.callback('" + escapeJs(callbackId) + "', " + success + ", '" + escapeJs(result) + "', '"
                + escapeJs(message) + "')";
    }

    // 转义单引号字符串字面量中的特殊字符
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; otherwise the backslashes added for quotes and newlines
        // would be doubled again. Example: the quote in it's becomes it\'s, and a newline becomes
        // the two characters \n.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public PluginResult(String callbackId, boolean success, String result) {
        this(callbackId, success, result, "");
    }

    public PluginResult(String callbackId, boolean success, String result, String message) {
        this.callbackId = callbackId;
        this.success = success;
        // Only the field that matches the outcome is kept: success forces message to empty and
        // failure forces result to empty, whatever the caller passed.
        if (success) {
            this.message = "";
            this.result = result;
        } else {
            this.message = message;
            this.result = "";
        }
    }

}
