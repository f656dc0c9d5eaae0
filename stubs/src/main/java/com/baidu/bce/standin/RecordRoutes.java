package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Call;
import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * Part of the console back-end stand-in: website filing (record host) and real-name state.
 * Seed keys: "recordOrders" (filing orders: id, source APP/PC, status, websites with their contact:
 * hasFaceAuth, ifNeedUploadCheckVideo, ifUploadCheckVideo), "recordUploads" (pictures uploaded,
 * by file name), "livePictures" (the liveness service's pictures by callBackKey), "qualify" (the account's real-name info as the console reports it),
 * "faceChecks" (face recognitions started for a contact, with the picture uploaded against each),
 * "qualifyUploads" (real-name pictures uploaded).
 */
public class RecordRoutes implements ConsoleServer.Area {

    @Override
    public void register(ConsoleServer s) {
        s.route("/api/website/detail/websiteList/pipelineId", call -> {
            JsonObject order = order(s, call.json());
            return order == null ? Reply.fail("备案订单不存在") : Reply.ok(order.getAsJsonArray("websites"));
        });
        s.route("/api/beian/livingBody/chargePerson/getSpparams", call -> {
            JsonObject website = website(s, call.json().has("id") ? call.json().get("id").getAsString() : "");
            if (website == null) {
                return Reply.fail("网站不存在");
            }
            JsonObject contact = website.getAsJsonObject("contact");
            JsonObject params = new JsonObject();
            params.add("id", website.get("id"));
            params.add("name", contact.get("name"));
            params.add("identification", contact.get("identification"));
            // The token here is only the website id with a fixed prefix, not parameters issued for
            // a liveness session.
            params.addProperty("token", "sp-" + website.get("id").getAsString());
            return Reply.ok(params);
        });
        // a raw picture; answered as the storage reference "bucket=…&filename=…"
        s.route("/api/beian/upload", call -> {
            String name = call.header("File-Name");
            if (name == null || name.isEmpty() || !isJpeg(call.body)) {
                JsonObject fail = new JsonObject();
                fail.addProperty("success", false);
                return Reply.json(200, fail);
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("file", name);
            upload.addProperty("pipelineUuid", call.header("Pipeline-Uuid"));
            upload.addProperty("size", call.body.length);
            s.list("recordUploads").add(upload);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            ok.addProperty("result", "bucket=beian&filename=" + name);
            return Reply.json(200, ok);
        });
        s.route("/api/beian/livingBody/confirm", call -> {
            JsonObject body = call.json();
            JsonObject website = website(s, str(body, "websiteId"));
            if (order(s, body) == null || website == null) {
                return Reply.fail("网站不存在");
            }
            // Only an uploaded file of that name and a non-empty callBackKey are checked; the key
            // is not looked up among the liveness pictures, so any non-empty key passes the face
            // check in this stub.
            if (ConsoleServer.filter(s.list("recordUploads"), "file", str(body, "file")).size() == 0
                    || str(body, "callBackKey").isEmpty()) {
                return Reply.fail("请先完成人脸核验");
            }
            JsonObject contact = website.getAsJsonObject("contact");
            contact.addProperty("hasFaceAuth", true);
            contact.addProperty("file", str(body, "file"));
            contact.addProperty("faceCheckExempt", body.has("chargePersonFaceCheckExempt")
                    && body.get("chargePersonFaceCheckExempt").getAsBoolean());
            return Reply.ok(AccountRoutes.YES);
        });
        // the liveness service's pictures of a check (seed "livePictures": callBackKey, websiteId, image, score)
        s.route("/api/beian/livingBody/query", call -> {
            JsonArray found = ConsoleServer.filter(ConsoleServer.filter(s.list("livePictures"), "callBackKey",
                    str(call.json(), "callBackKey")), "websiteId", str(call.json(), "websiteId"));
            if (str(call.json(), "callBackKey").isEmpty() || found.size() == 0) {
                return Reply.fail("未查询到活体照片");
            }
            JsonObject picture = found.get(0).getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("retCode", 0);
            result.addProperty("retMsg", "ok");
            JsonObject image = new JsonObject();
            image.add("image", picture.get("image"));
            image.add("score", picture.get("score"));
            result.add("result", image);
            return Reply.ok(result);
        });
        s.route("/api/website/video", call -> {
            String id = formPart(call, "id");
            JsonObject website = website(s, id);
            if (website == null || formPart(call, "file") == null) {
                return Reply.fail("视频上传失败");
            }
            website.getAsJsonObject("contact").addProperty("ifUploadCheckVideo", true);
            return Reply.ok(AccountRoutes.YES);
        });
        s.route("/api/beian/livingBody/finish", call -> {
            JsonObject order = order(s, call.json());
            if (order == null || !verified(order)) {
                return Reply.fail("请先完成网站负责人人脸核验");
            }
            order.addProperty("status", "FACE_CHECKED");
            return Reply.ok(AccountRoutes.YES);
        });
        s.route("/api/beian/digitalAuth/submit", call -> {
            JsonObject order = order(s, call.json());
            JsonObject result = new JsonObject();
            if (order == null || !verified(order)) {
                result.addProperty("code", 1);
            } else {
                order.addProperty("status", "SUBMITTED");
                result.addProperty("code", 0);
                result.addProperty("status", "SUBMITTED");
            }
            return Reply.ok(result);
        });
        // scanned filing code: 0 the order may be entered, 1 not this account's order, 2 already submitted
        s.route("/api/beian/validate/transfer/check", call -> {
            JsonObject order = order(s, call.json());
            return Reply.ok(new JsonPrimitive(order == null ? 1 : "SUBMITTED".equals(str(order, "status")) ? 2 : 0));
        });
        s.route("/api/beian/digitalAuth/protocol", call -> {
            JsonObject order = order(s, call.json());
            if (order == null) {
                return Reply.fail("备案订单不存在");
            }
            order.addProperty("protocolAgreed", true);
            return Reply.ok(AccountRoutes.YES);
        });
        // face recognition of a website contact (chargePersonUuid: the contact's id), then its picture
        s.route("/beian/face/recognition/initiate", call -> {
            JsonObject contact = contact(s, str(call.json(), "chargePersonUuid"));
            if (contact == null) {
                return Reply.fail("负责人不存在");
            }
            JsonObject check = new JsonObject();
            check.addProperty("authLogUuid", "AL" + (s.list("faceChecks").size() + 1));
            check.add("chargePersonUuid", contact.get("id"));
            s.list("faceChecks").add(check);
            JsonObject result = check.deepCopy();
            result.add("certificateNumber", contact.get("identification"));
            result.add("name", contact.get("name"));
            // The verify token is the check's sequential id with a fixed prefix, not one issued by
            // a face-recognition service.
            result.addProperty("verifyToken", "face-" + check.get("authLogUuid").getAsString());
            return Reply.ok(result);
        });
        s.route("/beian/file/face/upload", call -> {
            String log = call.query.getOrDefault("authLogUuid", "");
            String key = call.query.getOrDefault("callbackKey", "");
            JsonArray checks = ConsoleServer.filter(s.list("faceChecks"), "authLogUuid", log);
            String picture = formPart(call, "file");
            if (log.isEmpty() || checks.size() == 0 || key.isEmpty()
                    || picture == null || !isJpeg(picture.getBytes(StandardCharsets.ISO_8859_1))) {
                return Reply.fail("人脸照片上传失败");
            }
            JsonObject check = checks.get(0).getAsJsonObject();
            check.addProperty("callbackKey", key);
            check.addProperty("size", picture.length());
            return Reply.ok(AccountRoutes.YES);
        });
        s.route("/api/qualify/upload", call -> {
            String name = call.header("File-Name");
            if (name == null || name.isEmpty() || !isJpeg(call.body)) {
                return Reply.fail("证件照片上传失败");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("fileName", (s.list("qualifyUploads").size() + 1) + "-" + name);
            upload.addProperty("size", call.body.length);
            s.list("qualifyUploads").add(upload);
            JsonObject result = new JsonObject();
            result.add("fileName", upload.get("fileName"));
            return Reply.ok(result);
        });
        // real name: the account's info, and the senior (face) check that a liveness result passes
        s.route("/api/qualify/info", call -> {
            JsonObject person = s.obj("qualify").getAsJsonObject("person");
            JsonObject account = s.obj("account");
            // a senior real name done through the passport service counts here too
            if (person != null && account.has("seniorRealName") && account.get("seniorRealName").getAsBoolean()) {
                person.addProperty("gradeStatus", "SENIOR");
            }
            return Reply.ok(s.obj("qualify"));
        });
        s.route("/api/qualify/livingBody/query", call -> {
            JsonObject status = new JsonObject();
            // Any non-empty callBackKey counts as a passed liveness check here, with no liveness
            // result looked up, so the account becomes SENIOR on any key.
            boolean passed = !str(call.json(), "callBackKey").isEmpty();
            JsonObject person = s.obj("qualify").getAsJsonObject("person");
            if (passed && person != null) {
                person.addProperty("gradeStatus", "SENIOR");
            }
            status.addProperty("seniorPassFlag", passed && person != null);
            return Reply.ok(status);
        });
    }

    private static JsonObject order(ConsoleServer s, JsonObject body) {
        JsonArray found = ConsoleServer.filter(s.list("recordOrders"), "id", str(body, "id"));
        return str(body, "id").isEmpty() || found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject website(ConsoleServer s, String id) {
        for (int i = 0; id != null && i < s.list("recordOrders").size(); i++) {
            JsonArray found = ConsoleServer.filter(s.list("recordOrders").get(i).getAsJsonObject()
                    .getAsJsonArray("websites"), "id", id);
            if (!id.isEmpty() && found.size() > 0) {
                return found.get(0).getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject contact(ConsoleServer s, String id) {
        for (JsonElement order : s.list("recordOrders")) {
            for (JsonElement website : order.getAsJsonObject().getAsJsonArray("websites")) {
                JsonObject contact = website.getAsJsonObject().getAsJsonObject("contact");
                if (!id.isEmpty() && id.equals(str(contact, "id"))) {
                    return contact;
                }
            }
        }
        return null;
    }

    /** Every contact checked by face, and read aloud on video where that is required. */
    private static boolean verified(JsonObject order) {
        JsonArray websites = order.getAsJsonArray("websites");
        for (int i = 0; i < websites.size(); i++) {
            JsonObject contact = websites.get(i).getAsJsonObject().getAsJsonObject("contact");
            if (!contact.get("hasFaceAuth").getAsBoolean()
                    || contact.get("ifNeedUploadCheckVideo").getAsBoolean() && !contact.get("ifUploadCheckVideo").getAsBoolean()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isJpeg(byte[] body) {
        return body.length > 3 && (body[0] & 0xff) == 0xFF && (body[1] & 0xff) == 0xD8;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The content of a multipart form part (as text), or null when absent. */
    static String formPart(Call call, String name) {
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : text.indexOf("\r\n\r\n", at);
        if (start < 0) {
            return null;
        }
        int end = text.indexOf("\r\n--", start + 4);
        return end < 0 ? null : text.substring(start + 4, end);
    }
}
