package com.baidu.bce.utils.exception;

import android.content.Context;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.network.ServerSetting;

import io.sentry.android.core.SentryAndroid;
import io.sentry.SentryLevel;
import io.sentry.protocol.User;
import io.sentry.Sentry;

import java.util.HashMap;
import java.util.Map;

public class ExceptionMonitorUtil {

    public static void init(Context context) {
        // Every event is tagged with the environment ONLINE.
        SentryAndroid.init(context, options -> {
            options.setDsn(ServerSetting.sentryDsn(Constant.SENTRY_DSN));
            options.setEnvironment("ONLINE");
            // Returning null from beforeSend discards the event. Events matching SentryLevel.DEBUG are
            // dropped and all others are sent unchanged.
            options.setBeforeSend((event, hint) -> {
                if (SentryLevel.DEBUG.equals(event.getLevel())) {
                    return null;
                } else {
                    return event;
                }
            });
        });

    }

    public static void sendException(Throwable throwable) {
        // Puts App.userId into the map under the key userId before the map is passed to user.setOthers.
        User user = new User();
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("userId", App.userId);
        user.setOthers(tags);
        Sentry.setUser(user);
        Sentry.captureException(throwable);
    }

    public static void sendException(Throwable throwable, Map<String, String> tags) {
        // This overload passes App.userId to user.setId and gives the caller's map to user.setOthers as it is.
        User user = new User();
        user.setId(App.userId);
        user.setOthers(tags);
        Sentry.setUser(user);
        Sentry.captureException(throwable);
    }

    public static void sendMessage(String message) {
        Sentry.captureMessage(message);
    }
}
