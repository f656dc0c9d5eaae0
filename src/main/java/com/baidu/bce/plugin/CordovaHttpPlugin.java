/*
 * Cordova plugin that makes HTTP calls for JavaScript through one shared OkHttp client: form
 * POSTs, multipart file uploads and raw image-body uploads. execute unpacks the positional JSON
 * arguments and dispatches to a private method. That method builds the request and enqueues it,
 * and results reach JavaScript asynchronously through the CallbackContext from OkHttp's callback
 * thread. Only the form POST adds the console session cookie, a csrftoken and a custom User-Agent,
 * and only for https hosts under .baidu.com. Redirects are not followed, so 3xx responses come
 * back to the caller as they are.
 */
package com.baidu.bce.plugin;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baidu.bce.bootstrap.App;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.sapi2.utils.SapiUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaHttpPlugin extends CordovaPlugin {

    private static final String ACTION_POST = "post";
    private static final String ACTION_UPLOAD_FILE = "uploadFile";
    private static final String ACTION_UPLOAD_FILE_ONLY_FILE_BODY = "uploadFileOnlyFileBody";

    /**
     * Shared by every plugin instance and built once when the class loads, with 60-second connect
     * and read timeouts, DNS resolved through OkHttpDns, and every request passed through the
     * logging interceptor.
     */
    private static OkHttpClient okHttpClient;

    static {
        // Redirects are disabled for both plain and https hops, so a 3xx response reaches
        // onResponse unchanged rather than being followed.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .dns(OkHttpDns.getInstance(App.getApp()))
                .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                .build();
    }

    /**
     * 发送POST请求
     *
     * @param url             地址
     * @param params          body参数
     * @param headers         请求头
     * @param callbackContext 回调结果的参数信息
     */
    private void sendPostRequest(String url, JSONObject params, JSONObject headers, final CallbackContext callbackContext) throws JSONException {
        // Each params entry becomes one url-encoded form field, read through getString; params
        // must be non-null.
        Iterator<String> paramsIterator = params.keys();
        FormBody.Builder builder = new FormBody.Builder();
        while (paramsIterator.hasNext()) {
            String key = paramsIterator.next();
            String value = params.getString(key);
            builder.add(key, value);
        }
        // Caller headers are added with add, so duplicates are kept; the set calls below replace
        // any caller value of the same name.
        Iterator<String> headerIterator = headers.keys();
        Headers.Builder headerBuilder = new Headers.Builder();
        while (headerIterator.hasNext()) {
            String key = headerIterator.next();
            String value = headers.getString(key);
            headerBuilder.add(key, value);
        }

        // This overwrites any Accept-Charset the caller supplied.
        headerBuilder.set("Accept-Charset", "UTF-8");
        // The console's session goes only to the console's own hosts, over https.
        Uri target = Uri.parse(url);
        // Only an https URL whose host ends in .baidu.com qualifies: console.bce.baidu.com over
        // https gets the session headers, but the same host over http does not. The bare host
        // baidu.com does not qualify either, because it lacks the leading dot.
        if ("https".equalsIgnoreCase(target.getScheme()) && target.getHost() != null
                && target.getHost().toLowerCase().endsWith(".baidu.com")) {
            // The csrftoken is the bce-user-info console cookie with its double quotes removed.
            // The Cookie header is appended next to any caller Cookie and carries the console
            // cookies plus the device client id as bce-device-cuid.
            headerBuilder.set("csrftoken", CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-user-info").replace("\"", ""));
            headerBuilder.add("Cookie", String.format("%s; bce-device-cuid=%s",
                    CookieUtil.getCookie("https://console.bce.baidu.com/"), SapiUtils.getClientId(App.getApp())));
        }
        // User-Agent is always replaced with the app version, device manufacturer and Android
        // release, run through AppUtil.encodeUserAgent.
        headerBuilder.set("User-Agent", AppUtil.encodeUserAgent(String.format("cloud app/%s (%s; Android %s)",
                        AppUtil.getVersionName(), Build.MANUFACTURER, Build.VERSION.RELEASE)));

        Request request = new Request.Builder().
                url(url)
                .headers(headerBuilder.build())
                .post(builder.build())
                .build();

        // enqueue returns at once, and the callbacks below run later on an OkHttp worker thread,
        // not the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                try {
                    JSONObject result = new JSONObject();
                    result.put("error", e.getMessage());
                    if (null != callbackContext) {
                        callbackContext.error(result);
                    }
                } catch (JSONException e1) {
                    // If building the JSON error object fails, a fixed failure string is sent
                    // instead.
                    if (null != callbackContext) {
                        callbackContext.error("请求失败");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status, including 4xx, 5xx and unfollowed 3xx, is reported as success
                // with the raw body text under data, so the caller has to judge the body.
                if (null != callbackContext) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("data", response.body().string());
                        callbackContext.success(result);
                    } catch (JSONException e) {
                        callbackContext.error("json异常");
                    }
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param url             接口地址
     * @param params          参数
     * @param headers         请求头
     * @param filePath        文件路径
     * @param fileName        文件对应的表单字段名
     * @param callbackContext 回调
     */
    private void uploadFile(final String url, JSONObject params, JSONObject headers,
                            final String filePath, final String fileName, final CallbackContext callbackContext) throws JSONException {
        // Without a callback there is nowhere to report a result, so the upload is skipped
        // entirely.
        if (null == callbackContext) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            callbackContext.error("文件路径为空");
            return;
        }
        String nameTemp = "";
        // The multipart filename is the part after the last slash, so /sdcard/DCIM/a.jpg gives
        // a.jpg; a path with no slash is used whole.
        if (filePath.contains("/")) {
            int lastIndex = filePath.lastIndexOf('/');
            nameTemp = filePath.substring(lastIndex + 1);
        } else {
            nameTemp = filePath;
        }

        // The extension is everything after the last dot, so a.jpg gives jpg; with no dot,
        // lastIndex is -1 and the whole path is looked up as an extension.
        int lastIndex = filePath.lastIndexOf('.');
        String exeTemp = filePath.substring(lastIndex + 1);
        String mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exeTemp);

        File file = new File(filePath);
        // A file that does not exist is rejected before any request is built.
        if (!file.exists()) {
            callbackContext.error("选择文件异常");
            return;
        }

        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
        requestBuilder.setType(MultipartBody.FORM);
        // fileName is the form field name, not the file's name, and a null MIME type sends the
        // part without a media type. The params entries follow the file part as plain text fields.
        requestBuilder.addFormDataPart(fileName, nameTemp, RequestBody.create(mediaType == null ? null : MediaType.parse(mediaType), file));
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.getString(key);
            requestBuilder.addFormDataPart(key, value);
        }

        // Only the caller's headers are sent here: unlike the form POST, no cookie, csrftoken or
        // User-Agent is added.
        Iterator<String> headerIterator = headers.keys();
        Headers.Builder headerBuilder = new Headers.Builder();
        while (headerIterator.hasNext()) {
            String key = headerIterator.next();
            String value = headers.getString(key);
            headerBuilder.add(key, value);
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(requestBuilder.build())
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("error", e.getMessage());
                    callbackContext.error(result);
                } catch (JSONException e1) {
                    callbackContext.error("json异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject result = new JSONObject();
                    result.put("data", response.body().string());
                    // The body is read before the status check, so both the success and the
                    // non-2xx error results carry the server's body text under data.
                    if (!response.isSuccessful()) {
                        callbackContext.error(result);
                        return;
                    }
                    callbackContext.success(result);
                } catch (JSONException e) {
                    callbackContext.error("json异常");
                }
            }
        });
    }

    /**
     * 单独上传文件(请求体仅为图片文件)
     *
     * @param url             接口地址
     * @param headers         请求头
     * @param filePath        文件路径
     * @param callbackContext 回调
     * @throws JSONException
     */
    private void uploadFileOnlyFileBody(final String url, JSONObject headers, final String filePath, final CallbackContext callbackContext) throws JSONException {
        // Requires a dot that is not the last character: a.png passes, while a. or a name with no
        // dot is rejected with a plain string error.
        if (TextUtils.isEmpty(filePath) || !filePath.contains(".") || filePath.lastIndexOf(".") >= (filePath.length() - 1)) {
            callbackContext.error("文件路径不符合要求");
            return;
        }

        // fileType keeps the dot and is lowercased, so photo.JPEG gives .jpeg; only the four
        // listed extensions get past this check.
        String fileType = filePath.substring(filePath.lastIndexOf(".")).toLowerCase();
        if (!Arrays.asList(".jpg", ".jpeg", ".png", ".gif").contains(fileType)) {
            try {
                JSONObject errorJson = new JSONObject();
                errorJson.put("error", "暂时只支持jpg/jpeg格式图片");
                callbackContext.error(errorJson);
            } catch (JSONException e) {
                callbackContext.error("");
            }
            return;
        }

        // The size reported by FileUtil.getBitmapSize must lie in 1..1048576 bytes (1 MiB); zero
        // or a negative value is rejected too.
        long fileSize = FileUtil.getBitmapSize(filePath);
        if (fileSize <= 0 || fileSize > 1024 * 1024) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("error", "图片大小不符合要求");
            callbackContext.error(errorJson);
            return;
        }

        int lastIndex = filePath.lastIndexOf('.');
        if (lastIndex < 0) {
            callbackContext.error("文件名不规范");
            return;
        }

        String exeTemp = filePath.substring(lastIndex + 1);
        String mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exeTemp);

        File file = new File(filePath);
        if (!file.exists()) {
            callbackContext.error("选择文件异常");
            return;
        }
        // Headers here use set rather than add, and none of the session or User-Agent headers are
        // added.
        Iterator<String> headerIterator = headers.keys();
        Headers.Builder headerBuilder = new Headers.Builder();
        while (headerIterator.hasNext()) {
            String key = headerIterator.next();
            String value = headers.getString(key);
            headerBuilder.set(key, value);
        }

        // The raw file bytes form the whole request body, typed by the MIME type looked up from
        // the extension.
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), file);
        Request request = new Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("error", e.getMessage());
                    callbackContext.error(errorJson);
                } catch (JSONException e1) {
                    callbackContext.error("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject data = new JSONObject();
                String resp = null;
                try {
                    resp = response.body().string();
                    // The HTTP status is not checked: the body must parse as JSON with a boolean
                    // success field, and on true its result string is passed on under data.
                    JSONObject jsonObject = new JSONObject(resp);
                    if (jsonObject.getBoolean("success")) {
                        data.put("data", jsonObject.getString("result"));
                        callbackContext.success(data);
                    } else {
                        // On failure, error.message becomes the error text, defaulting to 上传失败
                        // when empty. Any parse error or missing field also ends in the plain 上传失败
                        // string.
                        JSONObject error = jsonObject.getJSONObject("error");
                        String errorMsg = "";
                        if (null != error) {
                            errorMsg = error.getString("message");
                        }
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "上传失败";
                        }
                        data.put("error", errorMsg);
                        callbackContext.error(data);
                    }
                } catch (Exception e) {
                    callbackContext.error("上传失败");
                }
            }
        });
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = true;
        // Without a callback nothing can be reported, so false tells Cordova the call was not
        // handled; every other path returns true, even for unknown actions.
        if (null == callbackContext) {
            return false;
        }

        switch (action) {
            case ACTION_POST:
                // post needs at least three args: url, form params and headers. An empty url is
                // ignored without any callback.
                if (args != null && args.length() > 2) {
                    final String postUrl = args.getString(0);
                    final JSONObject params = args.getJSONObject(1);
                    final JSONObject headers = args.getJSONObject(2);
                    if (!TextUtils.isEmpty(postUrl)) {
                        sendPostRequest(postUrl, params, headers, callbackContext);
                    }
                }
                break;
            case ACTION_UPLOAD_FILE:
                // uploadFile needs five args: url, params, headers, the file path or URI, and the
                // form field name for the file.
                if (args != null && args.length() > 4) {
                    String uploadUrl = args.getString(0);
                    JSONObject uploadParams = args.getJSONObject(1);
                    JSONObject uploadHeaders = args.getJSONObject(2);
                    final String path = args.getString(3);
                    String fileName = args.getString(4);

                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.parse(path);
                        if (null != uri) {

                            uploadFile(uploadUrl, uploadParams, uploadHeaders, uri.getPath(), fileName, callbackContext);
                        }
                    } else {
                        JSONObject errorObjec = new JSONObject();
                        errorObjec.put("error", "选择文件路径无效");
                        callbackContext.error(errorObjec);
                    }
                }
                break;
            case ACTION_UPLOAD_FILE_ONLY_FILE_BODY:
                // Uses the same five-slot layout as uploadFile, but reads only url, headers and
                // path; slots 1 and 4 are ignored.
                if (args != null && args.length() > 4) {
                    String uploadUrl = args.getString(0);
                    JSONObject uploadHeaders = args.getJSONObject(2);
                    final String path = args.getString(3);

                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.parse(path);
                        if (null != uri) {
                            uploadFileOnlyFileBody(uploadUrl, uploadHeaders, uri.getPath(), callbackContext);
                        }
                    } else {
                        JSONObject errorObjec = new JSONObject();
                        errorObjec.put("error", "选择文件路径无效");
                        callbackContext.error(errorObjec);
                    }
                }
                break;
            default:
                break;
        }

        return isSuccess;
    }

    private static boolean acceptAllHostnames(String hostname, SSLSession session) {
        return true;
    }
}
