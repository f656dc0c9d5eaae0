/*
 * Keeps tickets in the seed's "tickets" object and moves them between statuses. Create puts a new
 * 已分配 ticket at the head of "list". Append and feedback add conversation rows and set 已反馈. Move
 * shifts a ticket only out of the statuses it is given. Hidden tickets drop out of visible, so
 * find, list and the issue numbers ignore them. Uploaded images are kept in images under their
 * title, and attachs keeps only names already uploaded, so an upload must come before the create
 * or reply that names it.
 */
package com.baidu.bce.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the ticket service's back end (the ticket host's ticket API and image upload, and
 * the console's open-ticket numbers), part of {@link ConsoleServer}. Tickets live in the store's
 * "tickets" section: "list" (newest first; raw service statuses such as 已分配, 待反馈, 待确认,
 * 已确认, 已删除, 系统撤销), "questionTypes", "user", "nextId". A conversation is newest first:
 * a service question is a row whose reply is TS_APPEND_TAG until the user answers it, and a user's
 * supplement is a row whose ask is USER_APPEND_TAG.
 */
public class TicketRoutes implements ConsoleServer.Area {

    static final List<String> ONGOING = Arrays.asList("已分配", "已反馈", "待反馈", "待确认");
    static final List<String> FINISHED = Arrays.asList("已确认", "系统确认", "已删除", "系统删除", "系统撤销");
    static final String IMAGE_PATH = "/ticket/images/";

    private final Map<String, byte[]> images = new HashMap<>();
    private ConsoleServer server;

    @Override
    public void register(ConsoleServer server) {
        this.server = server;
        server.route("/api/ticket/list", this::list);
        server.route("/api/ticket/detail", call -> {
            JsonObject t = find(call.json().get("ticketId"));
            return t == null ? ConsoleServer.Reply.fail("工单不存在") : ConsoleServer.Reply.ok(t);
        });
        server.route("/api/ticket/create", this::create);
        server.route("/api/ticket/question_types", call -> ConsoleServer.Reply.ok(tickets().getAsJsonArray("questionTypes")));
        server.route("/api/ticket/user/detail", call -> ConsoleServer.Reply.ok(tickets().getAsJsonObject("user")));
        server.route("/api/ticket/append", call -> reply(call, false));
        server.route("/api/ticket/feedback", call -> reply(call, true));
        server.route("/api/ticket/confirm", call -> move(call, ONGOING, "已确认"));
        server.route("/api/ticket/evaluate", this::evaluate);
        server.route("/api/ticket/active", call -> move(call, Arrays.asList("系统撤销", "系统确认"), "已分配"));
        server.route("/api/ticket/delete", call -> move(call, ONGOING, "已删除"));
        server.route("/api/ticket/hide", call -> {
            JsonObject t = find(call.json().get("id"));
            if (t == null || !FINISHED.contains(status(t))) {
                return ConsoleServer.Reply.fail("工单不可删除");
            }
            t.addProperty("hidden", true);
            return ConsoleServer.Reply.ok(new JsonObject());
        });
        server.route("/api/ticket/secret/update", call -> {
            JsonObject body = call.json();
            JsonObject t = find(body.get("id"));
            if (t == null) {
                return ConsoleServer.Reply.fail("工单不存在");
            }
            t.add("secretInfo", body.get("secretInfo"));
            return ConsoleServer.Reply.ok(new JsonObject());
        });
        server.route("/api/ticket/v1/issue/numbers", call -> {
            int[] n = new int[3];
            for (JsonElement e : visible()) {
                String s = status(e.getAsJsonObject());
                if (ONGOING.contains(s)) {
                    // Each ongoing status counts in one slot: 待反馈 in 1, 待确认 in 2, and 已分配 or 已反馈
                    // in 0. For example, 已分配, 待反馈, 待反馈 give all 3, processing 1 and
                    // waitingForFeedback 2.
                    n["待反馈".equals(s) ? 1 : "待确认".equals(s) ? 2 : 0]++;
                }
            }
            JsonObject numbers = new JsonObject();
            numbers.addProperty("all", n[0] + n[1] + n[2]);
            numbers.addProperty("processing", n[0]);
            numbers.addProperty("waitingForFeedback", n[1]);
            numbers.addProperty("waitingForConfirm", n[2]);
            return ConsoleServer.Reply.ok(numbers);
        });
        server.route("/api/service/ticket/image_upload", this::upload);
    }

    private JsonObject tickets() {
        return server.obj("tickets");
    }

    private JsonArray visible() {
        JsonArray out = new JsonArray();
        for (JsonElement e : tickets().getAsJsonArray("list")) {
            if (!e.getAsJsonObject().has("hidden") || !e.getAsJsonObject().get("hidden").getAsBoolean()) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject find(JsonElement id) {
        for (JsonElement e : visible()) {
            if (id != null && !id.isJsonNull() && e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String status(JsonObject t) {
        return t.get("status").getAsString();
    }

    private static String text(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Ongoing ("进行中") or finished ("完成确认") tickets, 30 (the request's pageSize) a page. */
    private ConsoleServer.Reply list(ConsoleServer.Call call) {
        JsonObject body = call.json();
        List<String> wanted = "完成确认".equals(text(body, "status")) ? FINISHED : ONGOING;
        String keyword = text(body, "keyword");
        JsonArray items = new JsonArray();
        for (JsonElement e : visible()) {
            JsonObject t = e.getAsJsonObject();
            if (wanted.contains(status(t)) && (keyword.isEmpty() || text(t, "title").contains(keyword))) {
                items.add(t);
            }
        }
        int pageNo = body.has("pageNo") ? body.get("pageNo").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 30;
        return ConsoleServer.Reply.page(items, pageNo, pageSize);
    }

    private ConsoleServer.Reply create(ConsoleServer.Call call) {
        JsonObject body = call.json();
        if (text(body, "title").isEmpty()) {
            return ConsoleServer.Reply.fail("工单标题不能为空");
        }
        if (text(body, "content").isEmpty() || text(body, "type").isEmpty()) {
            return ConsoleServer.Reply.fail("请填写工单类型和描述");
        }
        JsonObject t = new JsonObject();
        // Ids start at 1000 when the seed has no nextId and count up from there, so that first
        // ticket is 1000 with issue number TK1000.
        int id = tickets().has("nextId") ? tickets().get("nextId").getAsInt() : 1000;
        tickets().addProperty("nextId", id + 1);
        t.addProperty("id", String.valueOf(id));
        t.addProperty("issueNo", "TK" + id);
        for (String key : new String[]{"title", "type", "content", "telephone", "email", "secretInfo"}) {
            t.addProperty(key, text(body, key));
        }
        t.addProperty("typeFeature", featureName(body.has("typeFeatureId") ? body.get("typeFeatureId").getAsInt() : 0));
        t.addProperty("status", "已分配");
        t.addProperty("createTime", now());
        t.add("attachs", attachs(body));
        t.add("communication", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(t);
        list.addAll(tickets().getAsJsonArray("list"));
        tickets().add("list", list);
        JsonObject result = new JsonObject();
        result.addProperty("id", t.get("id").getAsString());
        return ConsoleServer.Reply.ok(result);
    }

    private String featureName(int featureId) {
        for (JsonElement type : tickets().getAsJsonArray("questionTypes")) {
            for (JsonElement child : type.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement f : child.getAsJsonObject().getAsJsonArray("feature")) {
                    if (f.getAsJsonObject().get("id").getAsInt() == featureId) {
                        return f.getAsJsonObject().get("value").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** The attachment titles a request names, as the stored images they stand for. */
    private JsonArray attachs(JsonObject body) {
        JsonArray out = new JsonArray();
        if (body.has("attaches") && body.get("attaches").isJsonArray()) {
            for (JsonElement title : body.getAsJsonArray("attaches")) {
                if (images.containsKey(title.getAsString())) {
                    JsonObject a = new JsonObject();
                    a.addProperty("displayName", title.getAsString());
                    a.addProperty("url", "https://ticket.cloud.example" + IMAGE_PATH + title.getAsString());
                    out.add(a);
                }
            }
        }
        return out;
    }

    /**
     * A supplement (while the service works on it) or a reply (to the service's question, or to
     * its solution when unsolved). Both send the ticket back to the service (已反馈).
     */
    private ConsoleServer.Reply reply(ConsoleServer.Call call, boolean feedback) {
        JsonObject body = call.json();
        JsonObject t = find(body.get("id"));
        String content = text(body, "content");
        List<String> allowed = feedback ? Arrays.asList("待反馈", "待确认") : Arrays.asList("已分配", "已反馈");
        if (t == null || !allowed.contains(status(t))) {
            return ConsoleServer.Reply.fail("当前工单状态不能回复");
        }
        if (content.isEmpty()) {
            return ConsoleServer.Reply.fail("请输入内容");
        }
        JsonArray conversation = t.getAsJsonArray("communication");
        JsonObject row = conversation.size() > 0 ? conversation.get(0).getAsJsonObject() : null;
        // A feedback answers the newest row in place when that row is a service question still
        // marked TS_APPEND_TAG; otherwise a new user row goes on top.
        if (!feedback || row == null || !"TS_APPEND_TAG".equals(text(row, "reply"))) {
            row = new JsonObject();
            row.addProperty("ask", "USER_APPEND_TAG");
            JsonArray rows = new JsonArray();
            rows.add(row);
            rows.addAll(conversation);
            t.add("communication", rows);
        }
        row.addProperty("reply", content);
        row.addProperty("time", now());
        row.add("attachs", attachs(body));
        row.addProperty("communicationId", "C" + t.getAsJsonArray("communication").size() + "-" + t.get("id").getAsString());
        t.addProperty("status", "已反馈");
        JsonObject result = new JsonObject();
        result.addProperty("communicationId", row.get("communicationId").getAsString());
        return ConsoleServer.Reply.ok(result);
    }

    private ConsoleServer.Reply move(ConsoleServer.Call call, List<String> from, String to) {
        JsonObject t = find(call.json().get("id"));
        if (t == null || !from.contains(status(t))) {
            return ConsoleServer.Reply.fail("当前工单状态不能执行此操作");
        }
        t.addProperty("status", to);
        return ConsoleServer.Reply.ok(new JsonObject());
    }

    /** Scores (1 to 5) for a ticket the user has confirmed, once. */
    private ConsoleServer.Reply evaluate(ConsoleServer.Call call) {
        JsonObject body = call.json();
        JsonObject t = find(body.get("ticketId"));
        if (t == null || !"已确认".equals(status(t)) || t.has("evaluation")) {
            return ConsoleServer.Reply.fail("该工单不能评价");
        }
        int product = body.has("product") ? body.get("product").getAsInt() : 0;
        int service = body.has("service") ? body.get("service").getAsInt() : 0;
        if (product < 1 || product > 5 || service < 1 || service > 5) {
            return ConsoleServer.Reply.fail("请对产品和服务评分");
        }
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("product", product);
        evaluation.addProperty("service", service);
        evaluation.addProperty("comment", text(body, "comment"));
        t.add("evaluation", evaluation);
        return ConsoleServer.Reply.ok(new JsonObject());
    }

    /**
     * The ticket host's image upload: a multipart form whose "image" part is stored and then
     * served at IMAGE_PATH + title. Answers {state, url, title, original}, not the console envelope.
     */
    private ConsoleServer.Reply upload(ConsoleServer.Call call) {
        JsonObject result = new JsonObject();
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        String raw = new String(call.body, StandardCharsets.ISO_8859_1);
        int name = raw.indexOf("filename=\"");
        int start = raw.indexOf("\r\n\r\n", Math.max(name, 0));
        if (at < 0 || name < 0 || start < 0 || !raw.contains("name=\"image\"")) {
            result.addProperty("state", "ERROR");
            return ConsoleServer.Reply.json(200, result);
        }
        String original = raw.substring(name + 10, raw.indexOf('"', name + 10));
        int end = raw.indexOf("\r\n--" + type.substring(at + 9).replace("\"", ""), start);
        byte[] data = Arrays.copyOfRange(call.body, start + 4, end < 0 ? call.body.length : end);
        // The upload count prefixes the title, so two uploads of a.jpg become 1-a.jpg and 2-a.jpg
        // and neither replaces the other.
        String title = (images.size() + 1) + "-" + original;
        images.put(title, data);
        server.publicRoute(IMAGE_PATH + title, c -> ConsoleServer.Reply.bytes("image/jpeg", data));
        result.addProperty("state", "SUCCESS");
        result.addProperty("url", "https://ticket.cloud.example" + IMAGE_PATH + title);
        result.addProperty("title", title);
        result.addProperty("original", original);
        return ConsoleServer.Reply.json(200, result);
    }
}
