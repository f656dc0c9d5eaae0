/*
 * Builds and sends the logout and validate JSON-RPC requests for one user id, then turns the
 * server reply into a single success or failure callback. logout reads the stored token through
 * TokenManager and passes it to logoutWithToken, while validate reads the token itself; both fill
 * the same device, client, app and IP parameters and stamp a request id before handing the bean to
 * post. Failure codes are 1001 when no token is available, 1003 when the reply has neither a
 * result nor an error, and otherwise the server's own code. TokenManager.removeLastToken also
 * calls logoutWithToken to revoke a previously cached token.
 */
package app.sdk.auth;

import app.uc.UcManager;
import app.sdk.callback.ResultCallback;
import app.uc.net.HttpRequester;
import app.sdk.util.TokenManager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.ucopen.bean.net.BdLogoutRequest;
import com.baidu.ucopen.bean.net.BdValidateRequest;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.baidu.ucopen.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Authentication-related HTTP API helpers.
 */
public class AuthRequests {

    /**
     * A new map is built on every call, so a caller that adds headers to it does not affect other
     * requests.
     */
    public static Map<String, String> jsonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json-rpc");
        return headers;
    }

    /**
     * The id is formed as device id, ucid and current milliseconds joined by underscores, e.g.
     * device "abc", ucid 42, time 1000 gives "abc_42_1000". Two calls in the same millisecond for
     * the same device and ucid produce the same id.
     */
    public static String buildRequestId(Context context, long ucid) {
        return String.format(
                Locale.getDefault(),
                "%s_%s_%s",
                SystemInfoUtil.getDeviceId(context),
                String.valueOf(ucid),
                String.valueOf(System.currentTimeMillis())
        );
    }

    /**
     * Logs out the current device session using the latest stored token.
     */
    public static void logout(Context context, long ucid, final ResultCallback<CommonResponse> callback) {
        // The empty default means a failed token lookup ends in logoutWithToken's 1001 failure
        // instead of an exception reaching the caller.
        String token = "";
        try {
            token = TokenManager.getToken(ucid, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logoutWithToken(context, ucid, token, callback);
    }

    /**
     * Logs out the current device session with a caller-provided token.
     * When the token is missing, callback.onFailure(1001, ...) will be invoked.
     */
    public static void logoutWithToken(Context context, long ucid, String token, final ResultCallback<CommonResponse> callback) {
        // This is checked before anything is built, so the callback receives 1001 synchronously
        // and no request is sent. The callback is dereferenced here, so it must not be null on
        // this path.
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(1001, new Exception("token is empty or null"));
            return;
        }
        final String url = URLPaths.URL_APP_API;
        final Map<String, String> headers = jsonHeaders();

        BdLogoutRequest request = new BdLogoutRequest();
        request.id = buildRequestId(context, ucid);
        request.method = "logout";

        BdLogoutRequest.Params params = new BdLogoutRequest.Params();
        params.ucid = ucid;
        params.devicecode = SystemInfoUtil.getDeviceId(context);
        params.clientid = UcManager.getInstance().getClientId();
        params.appid = UcManager.getInstance().getAppId();
        params.clientip = SystemInfoUtil.getIPAddress(context);
        // On the logout path this is the freshly encrypted ST- token from TokenManager, sent
        // unchanged.
        params.token = token;
        request.params = params;

        post(url, headers, request, callback);
    }

    /**
     * Validates the cached token with the server.
     */
    public static void validate(Context context, long ucid, final ResultCallback<CommonResponse> callback) {
        // Unlike logout, validate reads the token inline and also sends the operating system
        // field.
        final String url = URLPaths.URL_APP_API;
        final Map<String, String> headers = jsonHeaders();

        BdValidateRequest request = new BdValidateRequest();
        request.id = buildRequestId(context, ucid);
        request.method = "validate";

        BdValidateRequest.Params params = new BdValidateRequest.Params();
        params.ucid = ucid;
        params.devicecode = SystemInfoUtil.getDeviceId(context);
        params.clientid = UcManager.getInstance().getClientId();
        params.appid = UcManager.getInstance().getAppId();
        params.clientip = SystemInfoUtil.getIPAddress(context);
        // Any exception leaves the token unset, so the emptiness check below reports 1001 instead
        // of propagating the error.
        try {
            params.token = TokenManager.getToken(ucid, context);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(params.token)) {
            callback.onFailure(1001, new Exception("token is empty or null"));
            return;
        }
        params.os = SystemInfoUtil.getOs();
        request.params = params;

        post(url, headers, request, callback);
    }

    /**
     * Sends the request through the shared HTTP client and normalizes business failures.
     */
    public static void post(
            String url,
            Map<String, String> headers,
            Object body,
            final ResultCallback<CommonResponse> callback) {
        HttpRequester httpRequester = null;
        httpRequester.sendPost(url, headers, body, CommonResponse.class, new ResultCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                // On the success path, a null callback means the reply is dropped with no further
                // work.
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    callback.onFailure(1003, new Exception("网络请求失败"));
                    return;
                }
                // With no result object, the error object's code and message are used if one is
                // present; otherwise the generic 1003 failure is reported.
                if (response.result == null) {
                    if (response.error == null) {
                        callback.onFailure(1003, new Exception("网络请求失败"));
                        return;
                    }
                    callback.onFailure(response.error.code, new Exception(response.error.message));
                    return;
                }
                // Only a result code of 0 counts as success; for example, a result code of 2 with
                // a message becomes onFailure(2, message).
                if (response.result.code != 0) {
                    callback.onFailure(response.result.code, new Exception(response.result.message));
                    return;
                }
                callback.onSuccess(response);
            }

            // Transport-level failures are passed on with their original code and exception.
            @Override
            public void onFailure(int errCode, Exception e) {
                callback.onFailure(errCode, e);
            }
        });
    }
}
