/*
 * Keeps one token payload JSON per user under the key "uc_token_" plus the ucid, either in
 * PrefsStore or in SharePreferencesUtil depending on UcManager's localStorageEnabled flag, and
 * turns that payload into encrypted ST- tokens. At login, generateTokenFromJson builds the payload
 * and calls generateToken with saving on. That call refreshes the timestamps, revokes the
 * previously cached token through a logout request, stores the new payload and signs it. getToken
 * later re-signs the stored payload without saving. verifySignature separately checks a
 * SHA1withRSA signature against the embedded public key.
 */
package app.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.util.SharePreferencesUtil;
import com.baidu.ucopen.util.SystemInfoUtil;

import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.SecretKey;

import app.uc.UcManager;
import app.sdk.auth.AuthRequests;
import app.sdk.callback.ResultCallback;

/**
 * Generates client-side encrypted tokens, verifies signed payloads and revokes previous sessions.
 */
public class TokenManager {

    /**
     * Reads the stored token payload for the given user and returns a freshly encrypted token.
     */
    public static String getToken(long ucid, Context context) throws Exception {
        String oldUcStr = "";
        // When nothing is stored, the empty default makes generateToken return "".
        if (UcManager.getInstance().localStorageEnabled) {
            oldUcStr = ServiceHolder.getStore(context).getString("uc_token_" + ucid, "");
        } else {
            oldUcStr = SharePreferencesUtil.a(context, "uc_token_" + ucid, "");
        }
        // Passing false re-signs the payload without triggering a logout or overwriting what is
        // stored.
        String token = generateToken(oldUcStr, context, false);
        return token;
    }

    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Builds an encrypted token whose timestamps are refreshed for the current UC session.
     */
    public static String generateToken(String oldUcStr, Context context, boolean localSave) throws Exception {
        if (TextUtils.isEmpty(oldUcStr)) {
            return "";
        }
        SdkLogger.log("oldUcStr length:" + oldUcStr.length());

        // Malformed text makes fastjson throw, and the exception propagates to the caller; logout
        // catches it and continues with an empty token.
        JSONObject ucJsonOld = JSON.parseObject(oldUcStr);
        if (ucJsonOld == null) {
            return "";
        }

        long ucid = 0;
        // Times are in seconds and the token is valid for 7200 seconds; e.g. ctime 1000 gives
        // begin 1000 and exp 8200. Every call refreshes these fields, but they are persisted only
        // when localSave is true.
        long ctime = System.currentTimeMillis() / 1000;
        ucJsonOld.put("exp", ctime + 7200L);
        ucJsonOld.put("begin", ctime);
        // Without a ucid key the value stays 0, so the payload is saved under "uc_token_0".
        if (ucJsonOld.containsKey("ucid")) {
            ucid = ucJsonOld.getLong("ucid");
        }
        String newUcStr = JSON.toJSONString(ucJsonOld);
        if (TextUtils.isEmpty(newUcStr)) {
            return "";
        }
        SdkLogger.log("newUcStr length:" + newUcStr.length());

        if (localSave) {
            // This must run before the write below, because removeLastToken reads and revokes the
            // payload that the write replaces.
            removeLastToken(context, ucid);

            if (UcManager.getInstance().localStorageEnabled) {
                ServiceHolder.getStore(context).putString("uc_token_" + ucid, newUcStr);
            } else {
                SharePreferencesUtil.b(context, "uc_token_" + ucid, newUcStr);
            }
        }
        return signToken(newUcStr);
    }

    /**
     * Revokes the previously cached token for the given user through a logout request.
     */
    public static void removeLastToken(final Context context, long ucid) throws Exception {
        // The stored payload is re-signed with fresh timestamps; passing false keeps generateToken
        // from calling back into this method. The logout outcome is only logged, and a failure
        // does not stop the new payload from being saved.
        String lastToken = "";
        if (UcManager.getInstance().localStorageEnabled) {
            lastToken = ServiceHolder.getStore(context).getString("uc_token_" + ucid, "");
        } else {
            lastToken = SharePreferencesUtil.a(context, "uc_token_" + ucid, "");
        }
        if (TextUtils.isEmpty(lastToken)) {
            return;
        }

        String lastUcStr = generateToken(lastToken, context, false);

        SdkLogger.log("removeLastTokenByLogout lastSavedToken length= " + lastUcStr.length());
        AuthRequests.logoutWithToken(context, ucid, lastUcStr, new ResultCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                SdkLogger.log("removeLastTokenByLogout onSuccess:" + (response == null ? "" : JSON.toJSONString(response)));
            }

            @Override
            public void onFailure(int errCode, Exception e) {
                SdkLogger.log("removeLastTokenByLogout: onFailure code=" + errCode);
            }
        });
    }

    /**
     * A missing ucid becomes 0 and a missing st becomes "". Malformed JSON makes the parse call
     * throw to the caller, while errors from generateToken are caught and printed. The signed
     * token is not returned; only the stored payload remains.
     */
    public static void generateTokenFromJson(String json, long clientId, long appId, Context context) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject parseObject = JSON.parseObject(json);
        if (parseObject == null) {
            return;
        }
        long ucId = parseObject.containsKey("ucid") ? parseObject.getLong("ucid") : 0;
        String st = parseObject.containsKey("st") ? parseObject.getString("st") : "";
        String deviceId = SystemInfoUtil.getDeviceId(context);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("ucid", ucId);
        dataMap.put("st", st);
        dataMap.put("clientid", clientId);
        dataMap.put("appid", appId);
        dataMap.put("deviceid", nullToEmpty(deviceId));
        try {
            String token = generateToken(JSON.toJSONString(dataMap), context, true);
            SdkLogger.log("generate token length:" + token.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts the token payload and wraps it in the ST- format.
     */
    public static String signToken(String ucStr) throws Exception {
        // A new random AES key is made on every call, so signing the same payload twice gives
        // different tokens. The payload is Base64-encoded, AES-encrypted and Base64-encoded again,
        // and the AES key text is RSA-encrypted and Base64-encoded. The result is "ST-" + key +
        // "." + content + "." + "MS4w", where "MS4w" is the Base64 form of "1.0".
        PublicKey publicKey = CryptoUtil.loadPublicKey();
        String AES_key_str = AesCrypto.generateKey();
        // An empty payload yields "", even though the key has already been generated.
        if (TextUtils.isEmpty(AES_key_str) || TextUtils.isEmpty(ucStr)) {
            return "";
        }
        SecretKey secretKey = AesCrypto.buildSecretKey(AES_key_str);

        // The plaintext that gets encrypted is the payload's Base64 text, taken as bytes in the
        // platform default charset.
        String base64Str = CryptoUtil.encodeBase64(ucStr.getBytes());
        byte[] content_encry_result = AesCrypto.encrypt(base64Str.getBytes(), secretKey);
        String key_encry_result_base64 = CryptoUtil.encodeBase64(CryptoUtil.rsaEncrypt(AES_key_str.getBytes(), publicKey));
        String content_encry_result_base64 = CryptoUtil.encodeBase64(content_encry_result);
        String version_base64 = CryptoUtil.encodeBase64("1.0".getBytes());
        StringBuffer ssBuffer = new StringBuffer("ST-");
        ssBuffer.append(nullToEmpty(key_encry_result_base64));
        ssBuffer.append(".");
        ssBuffer.append(nullToEmpty(content_encry_result_base64));
        ssBuffer.append(".");
        ssBuffer.append(nullToEmpty(version_base64));
        SdkLogger.log("动态TOKEN结果：" + ssBuffer.length());
        return ssBuffer.toString();
    }

    /**
     * Verifies a signed JSON payload using the embedded public key.
     */
    public static boolean verifySignature(String jsonData) {
        // Every string key except "signature" and "name" is copied into a TreeMap, so the signed
        // data is serialized in sorted key order; e.g. {"b":1,"a":2,"name":"x","signature":"..."}
        // is checked as {"a":2,"b":1}. Malformed JSON, or a signature value that is not a string,
        // throws before the try block is reached.
        Map<String, Object> map = JSON.parseObject(jsonData != null ? jsonData : "");
        if (map == null) {
            return false;
        }
        String signature = "";
        Map<String, Object> tempMap = new TreeMap<>();
        for (Object obj : map.keySet()) {
            if (!(obj instanceof String)) {
                continue;
            }
            String key = (String) obj;
            if ("signature".equals(key)) {
                signature = (String) map.get(obj);
                continue;
            }
            if ("name".equals(key) || obj == null) {
                continue;
            }
            tempMap.put((String) obj, map.get(obj));
        }
        if (TextUtils.isEmpty(signature)) {
            return false;
        }
        String data = JSON.toJSONString(tempMap);
        try {
            PublicKey pubKey = CryptoUtil.loadPublicKey();
            // The signature is Base64 and is checked as SHA1withRSA over the sorted JSON bytes.
            byte[] signed = CryptoUtil.decodeBase64(signature);
            byte[] signData = data.getBytes();
            Signature signatureChecker = Signature.getInstance("SHA1withRSA");
            signatureChecker.initVerify(pubKey);
            signatureChecker.update(signData);
            boolean verifyRet = signatureChecker.verify(signed);
            SdkLogger.log("ucsdk 验签结果：" + (verifyRet ? "ok" : "no"));
            return verifyRet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
