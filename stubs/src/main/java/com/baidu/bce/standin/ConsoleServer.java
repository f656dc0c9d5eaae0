package com.baidu.bce.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cloud console's back end (console, sign-in, portal, record and static-file
 * hosts, and the passport service): the real one commands other machines, so it is not rebuilt.
 * A small HTTP server on this machine that the app reaches through its server setting (system
 * property bce.server, see com.baidu.bce.network.ServerSetting), path and query kept.
 *
 * <p>State is an in-memory JSON store loaded at start from a seed file (standin/seed.json on the
 * class path, or a file given by path). Answers come from the route areas ({@link Area}, one class
 * per area: AccountRoutes, MessageRoutes, PortalRoutes, ... — a class named in {@link #AREAS}
 * is registered when present), else from the seed's canned envelopes under "answers" (keyed by
 * path). Console API paths need the session cookie that sign-in sets; without it the answer is the
 * console's expired-login envelope (message.redirect to the sign-in host).
 *
 * <p>Start: {@code java -cp <classes:deps> com.baidu.bce.standin.ConsoleServer [seed.json] [--port N]}.
 */
public class ConsoleServer {

    /** Route areas, loaded as com.baidu.bce.standin.&lt;name&gt;Routes when the class exists. */
    static final String[] AREAS = {"Account", "Message", "Portal", "Billing", "Ticket", "Uc", "Record", "Sentry"};

    /** The sign-in host the app treats as "login expired" when a reply points there. */
    public static final String LOGIN_HOST = "https://login.bce.baidu.com";
    public static final String CONSOLE_URL = "https://console.bce.baidu.com/";

    /** One area's routes. */
    public interface Area {
        void register(ConsoleServer server);
    }

    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    public final JsonObject store;
    public final Gson gson = new Gson();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Set<String> publicPaths = new HashSet<>();
    private final Map<String, Handler> publicPrefixes = new LinkedHashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private HttpServer server;
    private ExecutorService executor;

    public ConsoleServer(JsonObject seed) {
        this.store = seed;
        for (String area : AREAS) {
            try {
                Class<?> c = Class.forName(ConsoleServer.class.getPackage().getName() + "." + area + "Routes");
                ((Area) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException absent) {
                // that area has no routes of its own
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Loads the seed from a file path, or the bundled standin/seed.json when path is null. */
    public static JsonObject loadSeed(String path) throws IOException {
        InputStream in = path != null ? Files.newInputStream(Paths.get(path))
                : ConsoleServer.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            throw new IOException("seed not found: standin/seed.json");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Answers path (any method). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers path without a session (sign-in, portal and static hosts). */
    public void publicRoute(String path, Handler handler) {
        route(path, handler);
        publicPaths.add(path);
    }

    /** Answers every path under prefix without a session (static files). */
    public void publicPrefix(String prefix, Handler handler) {
        publicPrefixes.put(prefix, handler);
    }

    /** Starts on 127.0.0.1 at port (0: a free port). */
    public ConsoleServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "console-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** The base URL to put in the server setting, e.g. http://127.0.0.1:8765 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- sessions -----------------------------------------------------------------------------

    /** A new session id, valid until logout. */
    public synchronized String newSession() {
        // Session ids sit in an in-memory set with no age, so a session here ends only through
        // endSession or a restart; the console's own logins expire over time, which is why the app
        // handles the expired-login envelope that expired() builds.
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.add(id);
        return id;
    }

    public synchronized boolean signedIn(Call call) {
        String id = call.cookie("bce-session");
        return id != null && sessions.contains(id);
    }

    public synchronized void endSession(Call call) {
        sessions.remove(call.cookie("bce-session"));
    }

    // ---- store helpers ------------------------------------------------------------------------

    public JsonObject obj(String key) {
        if (!store.has(key) || !store.get(key).isJsonObject()) {
            store.add(key, new JsonObject());
        }
        return store.getAsJsonObject(key);
    }

    public JsonArray list(String key) {
        if (!store.has(key) || !store.get(key).isJsonArray()) {
            store.add(key, new JsonArray());
        }
        return store.getAsJsonArray(key);
    }

    /** The items whose key equals value (all of them when value is empty). */
    public static JsonArray filter(JsonArray items, String key, String value) {
        if (value == null || value.isEmpty()) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject o = items.get(i).getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- dispatch -----------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            synchronized (store) {
                reply = dispatch(call);
            }
        } catch (Exception e) {
            reply = Reply.json(500, Reply.failure("stand-in error: " + e));
        }
        reply.send(ex);
    }

    Reply dispatch(Call call) throws IOException {
        String path = call.path;
        Handler handler = routes.get(path);
        for (Map.Entry<String, Handler> p : publicPrefixes.entrySet()) {
            if (handler == null && path.startsWith(p.getKey())) {
                handler = p.getValue();
            }
        }
        JsonObject answers = obj("answers");
        if (handler == null && !answers.has(path)) {
            return Reply.json(404, Reply.failure("no such endpoint: " + path));
        }
        if (path.startsWith("/api/") && !publicPaths.contains(path) && !signedIn(call)) {
            return expired();
        }
        return handler != null ? handler.handle(call) : Reply.json(200, answers.get(path));
    }

    /** The console's answer for a call without a valid session. */
    public static Reply expired() {
        JsonObject message = new JsonObject();
        message.addProperty("redirect", LOGIN_HOST + "/?redirect=" + "https%3A%2F%2Fconsole.bce.baidu.com%2F");
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.add("message", message);
        return Reply.json(200, body);
    }

    public static void main(String[] args) throws IOException {
        String seed = null;
        int port = 8765;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else {
                seed = args[i];
            }
        }
        ConsoleServer s = new ConsoleServer(loadSeed(seed)).start(port);
        System.out.println("console stand-in at " + s.url() + " (set -Dbce.server=" + s.url() + ")");
    }

    // ---- request / reply ----------------------------------------------------------------------

    /** One request as the routes see it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            parseForm(ex.getRequestURI().getRawQuery(), query);
            headers = ex.getRequestHeaders();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            body = out.toByteArray();
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String cookie(String name) {
            String all = header("Cookie");
            if (all == null) {
                return null;
            }
            for (String pair : all.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when there is none. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The url-encoded form body. */
        public Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            parseForm(text(), form);
            return form;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception ignored) {
                    into.put(k, v);
                }
            }
        }
    }

    /** One answer: status, headers, body. */
    public static class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final List<String[]> headers = new ArrayList<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, JsonElement body) {
            return new Reply(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }

        /** {"success": true, "result": result} */
        public static Reply ok(JsonElement result) {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("result", result);
            return json(200, body);
        }

        /** {"success": true, "page": {pageNo, pageSize, totalCount, result: items[from..]}} */
        public static Reply page(JsonArray items, int pageNo, int pageSize) {
            pageNo = Math.max(pageNo, 1);
            pageSize = pageSize <= 0 ? 10 : pageSize;
            JsonArray slice = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < items.size() && i < pageNo * pageSize; i++) {
                slice.add(items.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", pageNo);
            page.addProperty("pageSize", pageSize);
            page.addProperty("totalCount", items.size());
            page.add("result", slice);
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.add("page", page);
            return json(200, body);
        }

        /** A business failure the app shows: {"success": false, "message": {"global": text}} */
        public static Reply fail(String global) {
            return json(200, failure(global));
        }

        static JsonObject failure(String global) {
            JsonObject message = new JsonObject();
            message.addProperty("global", global);
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.add("message", message);
            return body;
        }

        public static Reply redirect(String location) {
            Reply r = new Reply(302, new byte[0], null);
            return r.header("Location", location);
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, body, contentType);
        }

        public Reply header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public Reply cookie(String name, String value) {
            return header("Set-Cookie", name + "=" + value + "; Path=/");
        }

        void send(HttpExchange ex) throws IOException {
            if (contentType != null) {
                ex.getResponseHeaders().add("Content-Type", contentType);
            }
            ex.getResponseHeaders().add("X-Bce-Request-Id", UUID.randomUUID().toString());
            for (String[] h : headers) {
                ex.getResponseHeaders().add(h[0], h[1]);
            }
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            ex.close();
        }
    }
}
