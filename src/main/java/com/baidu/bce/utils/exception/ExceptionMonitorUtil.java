package com.baidu.bce.utils.exception;

import android.content.Context;

import com.baidu.bce.bootstrap.App;

import io.sentry.android.core.d1;
import io.sentry.l4;
import io.sentry.protocol.a0;
import io.sentry.t3;

import java.util.HashMap;
import java.util.Map;

public class ExceptionMonitorUtil {

    public static void init(Context context) {
        // Every event is tagged with the environment ONLINE.
        d1.d(context, options -> {
            options.setEnvironment("ONLINE");
            // Returning null from beforeSend discards the event. Events matching l4.DEBUG are
            // dropped and all others are sent unchanged.
            options.setBeforeSend((event, hint) -> {
                if (l4.DEBUG.equals(event.q0())) {
                    return null;
                } else {
                    return event;
                }
            });
        });

    }

    public static void sendException(Throwable throwable) {
        // Puts App.userId into the map under the key userId before the map is passed to user.s.
        a0 user = new a0();
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("userId", App.userId);
        user.s(tags);
        t3.r(user);
        t3.d(throwable);
    }

    public static void sendException(Throwable throwable, Map<String, String> tags) {
        // This overload passes App.userId to user.q and gives the caller's map to user.s as it is.
        a0 user = new a0();
        user.q(App.userId);
        user.s(tags);
        t3.r(user);
        t3.d(throwable);
    }

    public static void sendMessage(String message) {
        t3.f(message);
    }
}
