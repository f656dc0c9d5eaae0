package com.baidu.fsg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the face-liveness SDK (com.baidu.fsg.api.BaiduRIM). Its camera check is a device:
 * here the "camera" hands back the image file that a test gives ({@link #setImageFile}) or that
 * the system property {@value #IMAGE_PROPERTY} names, as originimage (Base64) with a new
 * callbackkey; with no image given, or an unreadable one, it reports failure. The answer comes on
 * the main thread, after the call returns, as from the SDK's own screen.
 */
public class BaiduRIM {

    public static final String IMAGE_PROPERTY = "bce.rim.image";

    private static final BaiduRIM INSTANCE = new BaiduRIM();
    private static volatile File testImage;

    public static BaiduRIM getInstance() {
        return INSTANCE;
    }

    /** For tests: the image the camera hands back (null: none, the check fails). */
    public static void setImageFile(File image) {
        testImage = image;
    }

    /** The image the camera sees now: the test's, else the setting's, else null. */
    public static File imageFile() {
        if (testImage != null) {
            return testImage;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * The context is never used, so no screen or camera starts, unlike the SDK, whose liveness
     * check runs its own screen; of the params, only a non-empty "method" is required.
     */
    public void accessRimService(Context context, Map<String, String> params, RimServiceCallback callback) {
        int code;
        Map<String, String> result = new HashMap<>();
        File image = imageFile();
        try {
            if (params == null || TextUtils.isEmpty(params.get("method"))) {
                throw new IOException("参数错误");
            }
            if (image == null || !image.isFile()) {
                throw new IOException("未获取到相机图像");
            }
            byte[] bytes = Files.readAllBytes(image.toPath());
            JSONObject json = new JSONObject();
            json.put("callbackkey", UUID.randomUUID().toString());
            json.put("originimage", Base64.encodeToString(bytes, Base64.NO_WRAP));
            result.put("result", json.toString());
            result.put("retMsg", "success");
            code = 0;
        } catch (IOException | JSONException e) {
            result.put("retMsg", e.getMessage());
            code = -1;
        }
        final int resultCode = code;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(resultCode, result));
        }
    }
}
