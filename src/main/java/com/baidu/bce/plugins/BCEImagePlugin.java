/*
 * Serves two page actions that open a single-item media picker and return what was picked. The
 * "getImage" action asks for storage and camera permissions, opens an image picker and hands the
 * chosen file path back as fileUrl. The "openPhotoAlbumUpload" action keeps its arguments, opens a
 * picker filtered by the accept string, then posts the chosen file as a multipart form to
 * uploadUrl and returns the response body. The picker result comes back later through
 * onActivityResult, so the callback and the arguments are kept in fields between the two steps.
 */
package com.baidu.bce.plugins;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.MimeType;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.network.OkHttpDns;
import com.baidu.bce.network.interceptor.LoggingInterceptorHolder;
import com.baidu.bce.utils.engine.GlideImageEngine;
import com.baidu.bce.web.CallbackContext;
import com.baidu.bce.web.Plugin;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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

/**
 * 自定义图片插件
 * 此插件用于获取图片等格式的文件系统信息
 *
 */
public class BCEImagePlugin extends Plugin {

    /**
     * 获取图片 for photo
     */
    private static final int REQUEST_GET_PICTURE = 0x123;
    /**
     * Request codes for the upload flow, picked by getResult from accept. Each tells
     * onActivityResult to upload the picked file rather than return its path.
     */
    private static final int BEIAN_REQUEST_GET_PICTURE = 13;
    private static final int BEIAN_REQUEST_GET_VIDEO = 14;
    private static final int BEIAN_REQUEST_GET_ALL = 15;
    /**
     * Set on every execute call and used later by onActivityResult and the upload callbacks, so a
     * newer call replaces the one an earlier picker would answer.
     */
    private CallbackContext callbackContext;
    /**
     * 获取图片
     */
    private static final String ACTION_GET_PICTURE = "getImage";
    /**
     * 打开相册 - 文件上传
     */
    private static final String ACTION_OPEN_PHOTO_UPLOAD = "openPhotoAlbumUpload";
    /*上传参数暂存*/
    private JSONObject arguments;

    @Override
    public void execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Stored before dispatch because the answer is delivered asynchronously, after the picker
        // closes or the upload finishes.
        this.callbackContext = callbackContext;
        switch (action) {
            case ACTION_GET_PICTURE:
                getPictureResult(args, callbackContext, false);
                break;
            case ACTION_OPEN_PHOTO_UPLOAD:
                openPhotoAlbumUpload(args, callbackContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Without an attached activity no result is handled, and the saved callback is not
        // invoked.
        if (webActivity == null) {
            return;
        }
        // Plain image pick: only the first path is used, since the picker allows one selection.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GET_PICTURE) {
            List<String> mSelected = com.zhihu.matisse.Matisse.obtainPathResult(intent);
            if (mSelected == null || mSelected.isEmpty()) {
                callbackContext.error("获取图片异常");
                return;
            }
            try {
                String url = mSelected.get(0);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fileUrl", url);
                //设置callback返回的成功结果
                callbackContext.success(jsonObject);
            } catch (Exception e) {
                callbackContext.error("获取图片异常");
            }
        }
        //备案系统录波上传
        else if (resultCode == Activity.RESULT_OK && (
                requestCode == BEIAN_REQUEST_GET_PICTURE
                        || requestCode == BEIAN_REQUEST_GET_VIDEO
                        || requestCode == BEIAN_REQUEST_GET_ALL
        )) {
            // The same single path is used here, but it is passed to uploadFile, which sends the
            // page's reply itself.
            List<String> mSelected = com.zhihu.matisse.Matisse.obtainPathResult(intent);
            if (mSelected == null || mSelected.isEmpty()) {
                callbackContext.error("获取图片异常");
                return;
            }
            try {
                String url = mSelected.get(0);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fileUrl", url);
                uploadFile(url);//执行上传操作
            } catch (Exception e) {
                callbackContext.error("获取图片异常");
            }
        }
    }


    /**
     * 获取图片结果
     *
     * @param args            传值
     * @param callbackContext callbackContext
     * @param photoOnly       是否按accept选择类型并上传（备案使用）
     */
    @SuppressLint("CheckResult")
    private void getPictureResult(final JSONObject args, final CallbackContext callbackContext,
                                  final Boolean photoOnly) {
        // A missing accept gives an empty string. getResult then falls back to 15 and getMimeType
        // to all types. The plain image path ignores it.
        final String accept = args.optString("accept");
        if (webActivity != null) {
            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(webActivity);
            // The lambda gets true only when all three permissions are granted. A refusal of any
            // of them reports an error.
            rxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            DoubleList.postDoubleListInfo("photo");
                            // Opens a one-item picker with camera capture. It shows images only,
                            // unless photoOnly lets accept choose the types.
                            com.zhihu.matisse.Matisse.from(webActivity)
                                    .choose(photoOnly ? getMimeType(accept) : MimeType.ofImage())
                                    .showSingleMediaType(true)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.baidu.bce.provider"))
                                    .countable(false)
                                    .maxSelectable(1)
                                    .restrictOrientation(1)
                                    .thumbnailScale(0.8f)
                                    .theme(R.style.Matisse_Dracula) // 主题
                                    .imageEngine(new GlideImageEngine())
                                    .forResult(photoOnly ? getResult(accept) : REQUEST_GET_PICTURE);
                            // Registers this plugin under the same request code given to
                            // forResult. The two expressions must stay identical, or the result
                            // would come back under a code no one is waiting on.
                            webActivity.setOnActivityResultCallBack(photoOnly ? getResult(accept) : REQUEST_GET_PICTURE, this);
                        } else {
                            callbackContext.error("未能获取权限");
                        }
                    });
        }
    }

    /**
     * 再次获取回掉识别 （备案使用）
     */
    private int getResult(String accept) {
        int result = 15;
        if (accept.contains("image")) {
            result = BEIAN_REQUEST_GET_PICTURE;
        } else if (accept.contains("video")) {
            result = BEIAN_REQUEST_GET_VIDEO;
        }
        return result;
    }


    private Set<MimeType> getMimeType(String accept) {
        if (accept.contains("image")) {
            return MimeType.ofImage();
        }
        if (accept.contains("video")) {
            return MimeType.ofVideo();
        }
        return MimeType.ofAll();
    }

    /**
     * 打开相册并上传所选文件
     *
     * @param args            传值
     * @param callbackContext callbackContext
     */
    private void openPhotoAlbumUpload(final JSONObject args,
                                      final CallbackContext callbackContext) {
        // Kept for uploadFile, which runs only after the picker returns. A null or empty object
        // stops here before any picker opens.
        this.arguments = args;
        if (args == null || args.length() <= 0) {
            return;
        }
        getPictureResult(args, callbackContext, true);
    }

    /**
     * 文件上传
     *
     * @param path 所选文件路径
     */
    private void uploadFile(String path) {
        // Reached only after openPhotoAlbumUpload has stored the arguments. uploadUrl comes from
        // them and is an empty string when absent.
        if (arguments == null) {
            return;
        }
        String url = arguments.optString("uploadUrl");
        if (TextUtils.isEmpty(path)) {
            callbackContext.error("选择文件路径无效");
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            String fileName = path;
            if (path.contains("/")) {
                // Takes the text after the last slash as the part's file name. For example,
                // "/sdcard/DCIM/clip.mp4" becomes "clip.mp4".
                fileName = path.substring(path.lastIndexOf('/') + 1);
            }
            // For the same path the extension is "mp4". A path without a dot gives lastIndexOf -1,
            // so the whole path is used as the suffix.
            String suffix = path.substring(path.lastIndexOf('.') + 1);
            // Android's extension table may not know the suffix, in which case the MIME type is
            // null.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            File file = new File(path);
            if (!file.exists()) {
                callbackContext.error("选择文件不存在");
                return;
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // The file is always the first form part. Any fields from uploadParams follow it in
            // key order.
            builder.addFormDataPart("test", fileName, RequestBody.create(MediaType.parse(mimeType), file));
            Headers.Builder hBuilder = new Headers.Builder();
            JSONObject uploadParam = arguments.optJSONObject("uploadParams");
            //动态生成上传参数及请求头
            if (uploadParam != null) {
                // Every top-level key becomes a text field through optString. A nested object such
                // as headers is sent in its JSON string form.
                Iterator<String> uploadParamkeys = uploadParam.keys();
                while (uploadParamkeys.hasNext()) {
                    String key = uploadParamkeys.next();
                    String value = uploadParam.optString(key);
                    builder.addFormDataPart(key, value);
                }
                // Each entry of uploadParams.headers is added as a request header. Repeated names
                // are kept as separate headers.
                JSONObject headers = uploadParam.optJSONObject("headers");
                if (headers != null) {
                    Iterator<String> headerKey = headers.keys();
                    while (headerKey.hasNext()) {
                        String key = headerKey.next();
                        String value = headers.optString(key);
                        hBuilder.add(key, value);
                    }
                }
            }

            RequestBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .headers(hBuilder.build())
                    .post(requestBody)
                    .build();
            // A new client is built for each upload. It uses the app's DNS resolver and the shared
            // logging interceptor.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getInstance(App.getApp()))
                    .addInterceptor(LoggingInterceptorHolder.getInterceptor())
                    .build();
            Call call = httpClient.newCall(request);
            // enqueue returns at once. OkHttp invokes the callback on a background thread, which
            // is why every reply is posted to the UI thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure such as a timeout or an unreachable host sends the exception
                    // message to the page as the error.
                    if (webActivity != null) {
                        webActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbackContext.error(e.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (webActivity != null) {
                        // the body is read here, off the UI thread; the answer goes to the page on it
                        try {
                            // string() reads and closes the body. An IOException while reading
                            // becomes the generic network error below.
                            final String result = response.body().string();
                            // For a non-2xx status the server's body text is passed to the page as
                            // the error, not as a result.
                            if (!response.isSuccessful()) {
                                webActivity.runOnUiThread(() -> callbackContext.error(result));
                                return;
                            }
                            //向上层返回响应内容
                            webActivity.runOnUiThread(() -> callbackContext.success(result));
                        } catch (IOException e) {
                            webActivity.runOnUiThread(() -> callbackContext.error("网络异常"));
                        }
                    }
                }
            });
        } else {
            callbackContext.error("选择文件路径无效");
        }
    }
}
