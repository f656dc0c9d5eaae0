/*
 * Holds the user and device identifiers set by init. For a signed-in user whose login-type cookie
 * matches, it sends one record of the given type through DoubleListPresenter.
 */
package com.baidu.bce.doublelist;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.utils.common.CookieUtil;

public class DoubleList {
    /**
     * Type strings that callers pass to postDoubleListInfo.
     */
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_COOKIE = "cookie";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_PHONE_NUM = "phonenum";

    /**
     * These are static, so if init has not run, requests carry uid 0 and a null cuid.
     */
    private static long uid;
    private static String cuid;
    private String type; // 存储信息的类型

    public static void init(long uid, String cuid) {
        DoubleList.uid = uid;
        DoubleList.cuid = cuid;
    }

    public static void postDoubleListInfo(String type) {
        String bceLoginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        // 仅上报已登录的 PASSPORT 用户
        if (App.isLogin && bceLoginType.equals("PASSPORT")) {
            new DoubleListPresenter().collectDoubleList(new DoubleListRequest(uid, cuid, type));
        }
    }
}
