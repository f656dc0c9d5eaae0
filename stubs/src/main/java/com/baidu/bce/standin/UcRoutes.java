package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonObject;

/**
 * Part of the console back-end stand-in: the cloud-account (UC) sign-in service's JSON-RPC
 * endpoint (com.baidu.ucopen URLPaths.URL_APP_API, path /api/App.php), methods validate and
 * logout: {id, method, params{ucid, token, ...}} answered {id, result{code, message}} or
 * {id, error{code, message}}. Seed key: uc (ucId). Only the seed account with a token is accepted.
 */
public class UcRoutes implements ConsoleServer.Area {

    @Override
    public void register(ConsoleServer s) {
        s.publicRoute("/api/App.php", call -> {
            JsonObject rpc = call.json();
            JsonObject params = rpc.has("params") ? rpc.getAsJsonObject("params") : new JsonObject();
            String method = rpc.has("method") ? rpc.get("method").getAsString() : "";
            String ucid = params.has("ucid") ? params.get("ucid").getAsString() : "";
            String token = params.has("token") && !params.get("token").isJsonNull() ? params.get("token").getAsString() : "";
            JsonObject status = new JsonObject();
            JsonObject answer = new JsonObject();
            answer.add("id", rpc.get("id"));
            if (!"validate".equals(method) && !"logout".equals(method)) {
                status.addProperty("code", 404);
                status.addProperty("message", "no such method: " + method);
                answer.add("error", status);
            } else if (!s.obj("uc").get("ucId").getAsString().equals(ucid) || token.isEmpty()) {
                status.addProperty("code", 401);
                status.addProperty("message", "账号校验未通过");
                answer.add("error", status);
            } else {
                status.addProperty("code", 0);
                status.addProperty("message", "ok");
                answer.add("result", status);
            }
            return Reply.json(200, answer);
        });
    }
}
