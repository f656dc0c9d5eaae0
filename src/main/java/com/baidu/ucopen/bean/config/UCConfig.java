/*
 * The empty constructor leaves appid and clientid at 0; the other constructor sets both.
 */
package com.baidu.ucopen.bean.config;

/** The app's UC registration, handed to the login page by getClientConfig. */
public class UCConfig {
    public int appid;
    public int clientid;

    public UCConfig() {
    }

    public UCConfig(int appid, int clientid) {
        this.appid = appid;
        this.clientid = clientid;
    }
}
