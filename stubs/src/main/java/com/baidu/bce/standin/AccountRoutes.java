/*
 * Answers sign-in and account requests from the JSON seed that ConsoleServer holds. Passport
 * routes reply {errno, msg}: errno is 0 on success, 2 when the form's bduss differs from the
 * seed's, and 4 on a wrong login. Postlogin and the IAM form set the session cookies through
 * signedIn. Account routes read or change the seed's account, verifyStatus and receivers objects.
 * Once authcode/verify succeeds for a bce-session cookie, user/detail reports enabledLoginMfa
 * false for that session.
 */
package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Call;
import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Part of the console back-end stand-in: sign-in (passport service, postlogin, the IAM sign-in
 * form, logout) and the account (IAM) endpoints that change state: contract, MFA verify, message
 * receivers; the privacy lists of the security SDK stand-in (passport service: what DoubleList
 * reported for the passport user, the seed's third-party shares). Seed keys: passport, iam, uc,
 * account, verifyStatus, receivers, collections, thirdPartyShares.
 */
public class AccountRoutes implements ConsoleServer.Area {
    private ConsoleServer s;
    /** Sessions whose second-step (MFA) code was verified. */
    private final Set<String> mfaPassed = new HashSet<>();

    @Override
    public void register(ConsoleServer server) {
        // Every handler reads the seed through s, so register must run before any route is called.
        s = server;
        // passport service (the sapi2 stand-in's back end): form posts, answers {errno, msg, ...}
        s.publicRoute("/passport/login", this::passportLogin);
        s.publicRoute("/passport/stoken", this::passportStoken);
        s.publicRoute("/passport/realname", call -> passport(call, "seniorRealNameSuc"));
        s.publicRoute("/passport/qrlogin", call -> passport(call, null));
        s.publicRoute("/passport/doublelist/user", this::doubleListUser);
        s.publicRoute("/passport/doublelist/third", call -> doubleList(s.list("thirdPartyShares")));
        // sign-in host
        s.publicRoute("/postlogin", this::postLogin);
        s.publicRoute("/login", this::iamLogin);
        s.publicRoute("/logout", call -> {
            s.endSession(call);
            return Reply.ok(YES);
        });
        // account state
        s.route("/api/iam/account/activate/status", call -> Reply.ok(status(s.obj("account").get("activated").getAsBoolean())));
        s.route("/api/iam/account/framework/contract/status", call -> Reply.ok(status(s.obj("account").get("contractAgreed").getAsBoolean())));
        s.route("/api/iam/account/framework/contract/permit", call -> {
            s.obj("account").addProperty("contractAgreed", true);
            s.obj("account").addProperty("contractUrl", call.json().has("contractUrl") ? call.json().get("contractUrl").getAsString() : "");
            return Reply.ok(YES);
        });
        s.route("/api/iam/noforward/user/detail", call -> {
            JsonObject status = s.obj("verifyStatus").deepCopy();
            if (mfaPassed.contains(call.cookie("bce-session"))) {
                status.addProperty("enabledLoginMfa", false);
            }
            return Reply.ok(status);
        });
        s.route("/api/iam/authcode/send", call -> {
            s.obj("account").addProperty("authCodeSentTo", call.json().has("authtype") ? call.json().get("authtype").getAsString() : "");
            return Reply.ok(YES);
        });
        s.route("/api/iam/authcode/verify", call -> {
            JsonObject body = call.json();
            String code = body.has("code") ? body.get("code").getAsString() : "";
            if (!code.equals(s.obj("account").get("authCode").getAsString())) {
                return Reply.fail("验证码错误");
            }
            mfaPassed.add(call.cookie("bce-session"));
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return Reply.ok(result);
        });
        s.route("/api/iam/user/list", call -> {
            JsonObject body = call.json();
            return Reply.page(s.list("receivers"), intOf(body, "pageNo", 1), intOf(body, "pageSize", 10));
        });
        s.route("/api/iam/user/create", call -> {
            JsonObject body = call.json();
            String name = body.has("name") ? body.get("name").getAsString() : "";
            if (name.isEmpty()) {
                return Reply.fail("接收人姓名不能为空");
            }
            for (int i = 0; i < s.list("receivers").size(); i++) {
                if (name.equals(s.list("receivers").get(i).getAsJsonObject().get("name").getAsString())) {
                    return Reply.fail("接收人已存在");
                }
            }
            JsonObject receiver = body.deepCopy();
            receiver.addProperty("status", "ACTIVE");
            s.list("receivers").add(receiver);
            return Reply.ok(receiver);
        });
    }

    static final JsonPrimitive YES = new JsonPrimitive(true);

    private static JsonObject status(boolean status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static Reply errno(int errno, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("msg", msg);
        return Reply.json(200, o);
    }

    private Reply passportLogin(Call call) {
        Map<String, String> form = call.form();
        JsonObject p = s.obj("passport");
        if (!p.get("username").getAsString().equals(form.get("username"))
                || !p.get("password").getAsString().equals(form.get("password"))) {
            return errno(4, "用户名或密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("msg", "ok");
        o.add("bduss", p.get("bduss"));
        o.add("uid", p.get("uid"));
        o.add("displayname", p.get("displayname"));
        return Reply.json(200, o);
    }

    private Reply passportStoken(Call call) {
        Map<String, String> form = call.form();
        JsonObject p = s.obj("passport");
        if (!p.get("bduss").getAsString().equals(form.get("bduss"))) {
            return errno(2, "登录状态已失效");
        }
        JsonObject stokens = new JsonObject();
        // String.valueOf turns a missing tpl into "null", which matches no stoken. Unknown names
        // are skipped, so "bce_cloud,x" returns only bce_cloud's stoken.
        for (String tpl : String.valueOf(form.get("tpl")).split(",")) {
            if (p.getAsJsonObject("stokens").has(tpl)) {
                stokens.add(tpl, p.getAsJsonObject("stokens").get(tpl));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("msg", "ok");
        o.add("stokens", stokens);
        return Reply.json(200, o);
    }

    private Reply passport(Call call, String flag) {
        if (!s.obj("passport").get("bduss").getAsString().equals(call.form().get("bduss"))) {
            return errno(2, "登录状态已失效");
        }
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("msg", "ok");
        if (flag != null) {
            o.addProperty(flag, true);
            s.obj("account").addProperty("seniorRealName", true);
        }
        return Reply.json(200, o);
    }

    /** The uid of the passport user whose bce_cloud stoken the call's cookie carries, or null. */
    static String passportUid(ConsoleServer s, Call call) {
        JsonObject p = s.obj("passport");
        return p.getAsJsonObject("stokens").get("bce_cloud").getAsString().equals(call.cookie("bce-passport-stoken"))
                ? p.get("uid").getAsString() : null;
    }

    /** The personal-information list of the bduss's user: the types DoubleList reported, with their counts. */
    private Reply doubleListUser(Call call) {
        JsonObject p = s.obj("passport");
        if (!p.get("bduss").getAsString().equals(call.form().get("bduss"))) {
            return errno(2, "登录状态已失效");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : s.list("collections")) {
            // JsonElement equality compares type and value, so a number uid never matches a string
            // user.
            if (p.get("uid").equals(e.getAsJsonObject().get("user"))) {
                counts.merge(e.getAsJsonObject().get("type").getAsString(), 1, Integer::sum);
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", c.getKey());
            item.addProperty("detail", "已收集 " + c.getValue() + " 次");
            items.add(item);
        }
        return doubleList(items);
    }

    /** {errno: 0, msg, list: [{name, detail}]} */
    private static Reply doubleList(JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("msg", "ok");
        o.add("list", items);
        return Reply.json(200, o);
    }

    /** GET /postlogin with the credentials in the Cookie header; success is a redirect to the console. */
    private Reply postLogin(Call call) throws java.io.UnsupportedEncodingException {
        String type = String.valueOf(call.cookie("bce-login-type"));
        boolean ok = false;
        if ("PASSPORT".equalsIgnoreCase(type)) {
            JsonObject p = s.obj("passport");
            ok = p.get("bduss").getAsString().equals(call.cookie("BDUSS"))
                    && p.getAsJsonObject("stokens").get("bce_cloud").getAsString().equals(call.cookie("bce-passport-stoken"));
        } else if ("UC".equalsIgnoreCase(type)) {
            JsonObject uc = s.obj("uc");
            String token = call.cookie("ucbearer-token");
            ok = uc.get("ucId").getAsString().equals(call.cookie("ucbearer-ucid"))
                    && token != null && uc.get("token").getAsString().equals(URLDecoder.decode(token, "UTF-8"));
        }
        if (!ok) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "LoginFailed");
            o.addProperty("message", "登录失败：账号校验未通过");
            o.addProperty("requestId", "standin-" + System.nanoTime());
            return Reply.json(401, o);
        }
        // The type is upper-cased for the cookie, so a bce-login-type of passport signs in as
        // PASSPORT.
        return signedIn(Reply.redirect(ConsoleServer.CONSOLE_URL), type.toUpperCase());
    }

    /** POST /login: the IAM sub-user form (accountId, username, password, redirect). */
    private Reply iamLogin(Call call) throws java.io.UnsupportedEncodingException {
        Map<String, String> form = call.form();
        JsonObject iam = s.obj("iam");
        if (!iam.get("accountId").getAsString().equals(form.get("accountId"))
                || !iam.get("username").getAsString().equals(form.get("username"))
                || !iam.get("password").getAsString().equals(form.get("password"))) {
            return Reply.fail("用户名或密码错误");
        }
        String redirect = form.get("redirect");
        Reply reply = Reply.redirect(redirect == null || redirect.isEmpty() ? ConsoleServer.CONSOLE_URL : redirect);
        reply.cookie("bce-subuser-info", String.valueOf(!iam.get("admin").getAsBoolean()));
        return signedIn(reply, "IAM");
    }

    private Reply signedIn(Reply reply, String type) throws java.io.UnsupportedEncodingException {
        JsonObject account = s.obj("account");
        return reply.cookie("bce-session", s.newSession())
                .cookie("bce-login-type", type)
                .cookie("bce-login-userid", account.get("accountId").getAsString())
                .cookie("bce-login-display-name", URLEncoder.encode(account.get("name").getAsString(), "UTF-8"))
                .cookie("bce-user-info", "\"" + Objects.hash(account.get("accountId").getAsString(), System.nanoTime()) + "\"")
                .cookie("bce-device-token", account.get("deviceToken").getAsString());
    }
}
