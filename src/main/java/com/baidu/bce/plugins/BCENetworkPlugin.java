/*
 * Uploads a local file chosen by the web page to a URL the page gives, in one of two forms: a
 * multipart form with extra text fields, or the raw request body of a compressed JPEG. Each upload
 * builds a fresh OkHttpClient with the app's DNS resolver and logging interceptor, adds the
 * headers the page sent, and enqueues the call so OkHttp runs it on its own threads. The multipart
 * path returns the raw response text to the page on the UI thread. The raw-body path parses the
 * JSON reply and returns its "result" object when "success" is true. execute first passes the call
 * to the base Plugin, then dispatches on the action name.
 */
package com.baidu.bce.plugins;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baidu.bce.bootstrap.App;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.web.CallbackContext;
import com.baidu.bce.web.Plugin;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BCENetworkPlugin extends Plugin {

    private final static String ACTION_UPLOAD_FILE = "uploadFile";

    private final static String ACTION_UPLOAD_FILE_ONLY_FILE_BODY = "uploadFileOnlyFileBody";

    /**
     * Created in pluginInitialize; both uploads run through OkHttp's enqueue rather than this
     * pool.
     */
    private ExecutorService executorService;

    private void uploadFile(JSONObject data, final CallbackContext callbackContext) {
        // Returns without any callback unless data holds at least five keys.
        if (data == null || data.length() <= 4) {
            return;
        }
        // 接口的url
        String url = data.optString("url");
        // 上传的参数列表
        JSONObject extra = data.optJSONObject("params");
        JSONObject extraHeaders = data.optJSONObject("headers");
        // 需要上传的文件路径
        String filePath = data.optString("filePath");
        // 文件的表单字段名
        String fileKey = data.optString("file_name");

        if (TextUtils.isEmpty(filePath)) {
            callbackContext.error("选择文件路径无效");
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            String fileName = filePath;
            // The form file name is the text after the last '/', for example "/sdcard/a/b.png"
            // gives "b.png".
            if (filePath.contains("/")) {
                fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
            }
            // 文件类型处理
            String fileType = filePath.substring(filePath.lastIndexOf('.') + 1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Returns null for an unknown extension, and then the file part is sent with no
            // content type.
            String fileMime = mime.getMimeTypeFromExtension(fileType);


            File vFile = new File(filePath);
            if (!vFile.exists()) {
                callbackContext.error("选择文件不存在");
                return;
            }
            //创建RequestBody封装file参数
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            RequestBody fileBody = RequestBody.create(fileMime == null ? null : MediaType.parse(fileMime), vFile);
            builder.addFormDataPart(fileKey, fileName, fileBody);
            // An empty JSONObject's iterator stands in when params is absent, so the loop just
            // does not run.
            Iterator<String> keyIterator = extra != null ? extra.keys() : new JSONObject().keys();
            while (keyIterator.hasNext()){
                String key = keyIterator.next();
                // Every param becomes a plain text form field; optString turns numbers and
                // booleans into their text.
                builder.addFormDataPart(key, extra.optString(key));
            }

            Iterator<String> iterator = extraHeaders != null ? extraHeaders.keys() : new JSONObject().keys();
            Headers.Builder headerBuilder = new Headers.Builder();
            while (iterator.hasNext()){
                String key = iterator.next();
                // add keeps repeated header names instead of replacing them, unlike set in the
                // other upload.
                headerBuilder.add(key, extraHeaders.optString(key));
            }
            //创建Request
            Request request = new Request.Builder().
                    url(url).
                    headers(headerBuilder.build())
                    .post(builder.build()).
                            build();

            // A new client is built per upload with the app's DNS and logging interceptor.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getInstance(App.getApp()))
                    .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    // If the activity is gone there is no UI thread to post to, so the page gets
                    // no answer.
                    if (webActivity == null) {
                        return;
                    }
                    webActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackContext.error(e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (webActivity == null) {
                        return;
                    }
                    // the body is read here, off the UI thread; the answer goes to the page on it
                    try {
                        final String result = response.body().string();
                        // A non-2xx reply sends its body text through error; a 2xx reply sends it
                        // through success.
                        if (!response.isSuccessful()) {
                            webActivity.runOnUiThread(() -> callbackContext.error(result));
                            return;
                        }
                        webActivity.runOnUiThread(() -> callbackContext.success(result));
                    } catch (IOException e) {
                        // A failure while reading the body is reported as a generic network error.
                        webActivity.runOnUiThread(() -> callbackContext.error("网络异常"));
                    }

                }
            });

        } else {
            callbackContext.error("选择文件路径无效");
        }

    }

    /**
     * 1.上传数据直接以文件作为请求体
     * 2.参数放在请求头中
     */
    private void uploadFileOnlyFileBody(JSONObject data, final CallbackContext callbackContext) {
        // Returns without any callback unless data holds at least five keys.
        if (data == null || data.length() <= 4) {
            return;
        }
        // 接口的url
        String url = data.optString("url");
        // 上传的参数列表
        JSONObject extra = data.optJSONObject("params");
        JSONObject extraHeaders = data.optJSONObject("headers");
        // 需要上传的文件路径

        String filePath = data.optString("filePath");
        // 文件的表单字段名
        String fileKey = data.optString("file_name");

        // Accepts paths ending in ".jpg" or "jpeg", the latter checked without the dot.
        if (!filePath.endsWith(".jpg") && !filePath.endsWith("jpeg")) {
            callbackContext.error("暂时只支持jpg/jpeg格式图片");
            return;
        }
        // The path is replaced by the one FileUtil returns; an empty result is reported as an
        // empty path.
        filePath = FileUtil.convertToJpgAndCompress(filePath);

        if (TextUtils.isEmpty(filePath)) {
            callbackContext.error("文件路径为空");
            return;
        }
        int index = filePath.lastIndexOf('.');
        if (index < 0) {
            callbackContext.error("文件名不规范");
            return;
        }

        // Pre-increment skips the dot, so "x/out.jpg" gives "jpg", and its MIME type is looked up
        // from that.
        String fileType = filePath.substring(++index);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String fileMime = mime.getMimeTypeFromExtension(fileType);

        File vFile = new File(filePath);
        // A missing file only shows a toast; the request is still built and sent.
        if (webActivity != null && !vFile.exists()) {
            ToastUtil.show(webActivity, "选择文件异常");
        }
        Iterator<String> iterator = extraHeaders != null ? extraHeaders.keys() : new JSONObject().keys();

        Headers.Builder headerBuilder = new Headers.Builder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            headerBuilder.set(key, extraHeaders.optString(key));//set会覆盖header
        }

        // MediaType.parse receives fileMime even when the lookup returned null.
        RequestBody fileBody = RequestBody.create(MediaType.parse(fileMime), vFile);
        //创建Request
        Request request = new Request.Builder().
                url(url).
                headers(headerBuilder.build())
                .post(fileBody).
                        build();

        OkHttpClient client = new OkHttpClient.Builder().dns(OkHttpDns.getInstance(App.getApp()))
                .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Callbacks in this method run on OkHttp's thread; they are not posted to the UI
                // thread as in uploadFile.
                callbackContext.error(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String result;
                try {
                    result = response.body().string();
                    JSONObject object = new JSONObject(result);
                    // getBoolean throws when "success" is missing or not a boolean, and the catch
                    // turns that into the same "上传失败" error.
                    if (object.getBoolean("success")) {
                        JSONObject resultObject = object.optJSONObject("result");
                        callbackContext.success(resultObject);
                    } else {
                        callbackContext.error("上传失败");
                    }

                } catch (Exception e) {
                    callbackContext.error("上传失败");
                }

            }
        });
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // Cached pool: threads are made on demand and reused.
        executorService = Executors.newCachedThreadPool();
    }

    @Override
    public void execute(String action, JSONObject data, CallbackContext callbackContext) {
        // The base Plugin sees every action first; names other than the two upload actions then
        // fall through to default and do nothing.
        super.execute(action, data, callbackContext);
        switch (action) {
            case ACTION_UPLOAD_FILE: {
                uploadFile(data, callbackContext);
                break;
            }
            case ACTION_UPLOAD_FILE_ONLY_FILE_BODY: {
                uploadFileOnlyFileBody(data, callbackContext);
                break;
            }

            default:
                break;
        }
    }
}
