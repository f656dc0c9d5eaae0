package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the console back-end stand-in: the portal host (news, feedback survey, sign-in error
 * reports, collection, the page-tracking image) and the canned portal/static answers that need no
 * session; portal search and suggestions from the seed keys searchResults and suggestions. Writes go
 * to the seed keys feedback, feedbackImages, loginErrors, collections (each report with the passport
 * user its stoken cookie names), tracking; a feedback picture's bytes are served back at the address
 * its upload answers (/survey/upload/&lt;name&gt;). The static host's pictures under /bce-app/icons/ are
 * the PNG files beside the seed (a name without a file: 404).
 */
public class PortalRoutes implements ConsoleServer.Area {
    /** The static host's pictures: product icons (one per type) and banner covers, standin/&lt;name&gt;.png. */
    private static final String ICONS = "/bce-app/icons/";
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
            JsonObject report = call.json();
            report.addProperty("user", AccountRoutes.passportUid(s, call));
            s.list("collections").add(report);
            return Reply.ok(AccountRoutes.YES);
        });
        s.publicRoute("/img/bh.gif", call -> {
            s.list("tracking").add(String.valueOf(call.query.get("newTrackData")));
            return Reply.bytes("image/gif", GIF);
        });
        // The body is a short fixed text, not an installable Android package as the real download
        // is, so anything that parses or installs the file fails.
        s.publicRoute("/bce-app/bce-app.apk", call -> Reply.bytes("application/vnd.android.package-archive",
                "stand-in update file".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.publicPrefix(ICONS, call -> {
            String name = call.path.substring(ICONS.length());
            InputStream in = name.endsWith(".png") ? PortalRoutes.class.getResourceAsStream("/standin/" + name) : null;
            if (in == null) {
                return Reply.json(404, Reply.failure("no such file: " + call.path));
            }
            try (InputStream png = in) {
                return Reply.bytes("image/png", png.readAllBytes());
            }
        });
        s.publicRoute("/api/portalsearch", call -> search(s, call.json()));
        s.publicRoute("/api/suggest", call -> {
            JsonObject body = call.json();
            String query = body.has("query") ? body.get("query").getAsString() : "";
            int size = AccountRoutes.intOf(body, "size", 10);
            JsonArray words = new JsonArray();
            for (JsonElement w : s.list("suggestions")) {
                if (words.size() < size && !query.isEmpty() && w.getAsString().contains(query)) {
                    words.add(w);
                }
            }
            JsonObject result = new JsonObject();
            result.add("data", words);
            return Reply.ok(result);
        });
        s.publicRoute("/api/survey/upload", call -> {
            String name = call.header("File-Name");
            if (name == null || name.isEmpty() || call.body.length == 0 || call.header("Abtk") == null) {
                return Reply.fail("empty upload or no Abtk token");
            }
            s.list("feedbackImages").add(name);
            // The answer below names the public portal host, yet the picture is kept only in this
            // server's memory, as a public route that serves back this call's bytes and
            // Content-Type; a later upload under the same name replaces that route, and a restart
            // loses it.
            s.publicRoute("/survey/upload/" + name, get -> Reply.bytes(call.header("Content-Type"), call.body));
            return Reply.ok(new JsonPrimitive("https://cloud.baidu.com/survey/upload/" + name));
        });
    }

    /**
     * Portal search: the seed's searchResults whose title or content holds the query; counts per
     * type, and one page (10) of the asked type ("all": every type).
     */
    private static Reply search(ConsoleServer s, JsonObject body) {
        String query = body.has("query") ? body.get("query").getAsString() : "";
        String type = body.has("type") ? body.get("type").getAsString() : "all";
        int pageNo = Math.max(AccountRoutes.intOf(body, "pageNo", 1), 1);
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonArray hits = new JsonArray();
        for (JsonElement e : s.list("searchResults")) {
            JsonObject o = e.getAsJsonObject();
            if (query.isEmpty() || !(o.get("title").getAsString() + o.get("content").getAsString()).contains(query)) {
                continue;
            }
            String t = o.get("type").getAsString();
            counts.merge(t, 1, Integer::sum);
            if ("all".equals(type) || t.equals(type)) {
                hits.add(o);
            }
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("value", c.getKey());
            t.addProperty("count", c.getValue());
            types.add(t);
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalNum", hits.size());
        info.add("type", types);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * 10; i < hits.size() && i < pageNo * 10; i++) {
            page.add(hits.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("searchInfo", info);
        result.add("dataList", page);
        return Reply.ok(result);
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
