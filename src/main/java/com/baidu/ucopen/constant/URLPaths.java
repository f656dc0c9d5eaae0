/*
 * Mutable statics rather than constants, so a reassignment is seen by every later read.
 */
package com.baidu.ucopen.constant;

/** The UC hosts; UcManager.setEnv switches them. They start at the ONLINE environment. */
public class URLPaths {
    public static String URL_APP_API = "https://cas.example/api/App.php";
    public static String URL_APP_LOGIN = "https://cas.example/hybrid/login?clienttype=android";
}
