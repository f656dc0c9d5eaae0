package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Part of the console back-end stand-in: the portal host (news, feedback survey, sign-in error
 * reports, collection, the page-tracking image) and the canned portal/static answers that need no
 * session. Writes go to the seed keys feedback, loginErrors, collections, tracking.
 */
public class PortalRoutes implements ConsoleServer.Area {
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAAAAACH5BAEAAAAALAAAAAABAAEAAAI=");

    @Override
    public void register(ConsoleServer s) {
        s.publicRoute("/api/news_list", call -> Reply.page(
                ConsoleServer.filter(s.list("news"), "type", call.query.get("type")),
                parse(call.query.get("pageNo"), 1), parse(call.query.get("pageSize"), 10)));
        s.publicRoute("/api/survey/no_need_login/apply", call -> {
            s.list("feedback").add(call.json());
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.addProperty("message", "提交成功");
            return Reply.ok(result);
        });
        s.publicRoute("/api/app/loginError", call -> {
            s.list("loginErrors").add(call.json());
            return Reply.ok(AccountRoutes.YES);
        });
        s.publicRoute("/api/portal/info/collection", call -> {
            s.list("collections").add(call.json());
            return Reply.ok(AccountRoutes.YES);
        });
        s.publicRoute("/img/bh.gif", call -> {
            s.list("tracking").add(String.valueOf(call.query.get("newTrackData")));
            return Reply.bytes("image/gif", GIF);
        });
        s.publicRoute("/bce-app/bce-app.apk", call -> Reply.bytes("application/vnd.android.package-archive",
                "stand-in update file".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.markPublic("/api/portalsearch");
        s.markPublic("/api/suggest");
        s.markPublic("/api/survey/upload");
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
