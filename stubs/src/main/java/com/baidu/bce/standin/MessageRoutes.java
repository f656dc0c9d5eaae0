package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the console back-end stand-in: station letters (seed key "letters", each with id,
 * category, title, content, sendTime, status UNREAD/READ). Reading a letter marks it READ. The
 * console overview's counts (items alarm, insufficient) of the service asked, from the seed key
 * "overviewStatistics" (by service type; none for another service).
 */
public class MessageRoutes implements ConsoleServer.Area {

    @Override
    public void register(ConsoleServer s) {
        s.route("/api/mc/letter/list", call -> {
            JsonObject body = call.json();
            JsonArray letters = ConsoleServer.filter(s.list("letters"), "category",
                    body.has("category") ? body.get("category").getAsString() : null);
            String keyword = body.has("keyword") ? body.get("keyword").getAsString() : "";
            JsonArray hits = new JsonArray();
            for (JsonElement e : letters) {
                if (e.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                    hits.add(e);
                }
            }
            return Reply.page(hits, AccountRoutes.intOf(body, "pageNo", 1), AccountRoutes.intOf(body, "pageSize", 10));
        });
        s.route("/api/mc/letter/read", call -> {
            JsonObject body = call.json();
            JsonArray ids = body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
            for (JsonElement e : s.list("letters")) {
                if (ids.contains(e.getAsJsonObject().get("id"))) {
                    e.getAsJsonObject().addProperty("status", "READ");
                }
            }
            return Reply.ok(AccountRoutes.YES);
        });
        s.route("/api/overview/statistic", call -> {
            String type = call.json().has("serviceType") ? call.json().get("serviceType").getAsString() : "";
            JsonObject statistics = s.obj("overviewStatistics");
            return Reply.ok(statistics.has(type) ? statistics.get(type) : new JsonArray());
        });
    }
}
