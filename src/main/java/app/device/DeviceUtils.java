/*
 * Builds device tokens, fingerprints and risk requests, and keeps their results in
 * SharedPreferences. The fingerprint methods derive a value from collected device data or from a
 * rendered bitmap and store it. The token builders read stored values back and Base64-encode them
 * with a timestamp and client name. The request methods send native-encoded device data to
 * ApiConfig.riskURL and store fields decoded from response headers plus the body. handleResponse
 * applies the same header handling to other responses and decrypts their bodies when flagged, and
 * the fingerprint, request and id methods swallow exceptions, so a failure keeps earlier writes
 * and skips later ones.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Base64;
import android.util.Log;

import com.baidu.abymg.Entrance;
import com.baidu.abymg.nativeutil.NativeUtil;
import com.baidu.abymg.types.RespResult;
import com.baidu.abymg.types.Response;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.net.HttpClient;
import app.config.ApiConfig;

public class DeviceUtils {

    public static String buildToken(Context context, String client) {
        String fp = context.getSharedPreferences("", 0).getString("", "");
        String deviceID = context.getSharedPreferences("", 0).getString("", "");
        // Joins the current millis, two stored strings and client with underscores, e.g.
        // "123_ab_cd_web"; missing values give empty segments such as "123___web".
        String timestamp = String.valueOf(System.currentTimeMillis()) + "_" + fp + "_" + deviceID + "_" + client;
        // NO_WRAP: the token is sent as the Abtk header, where a line break is refused.
        return Base64.encodeToString(timestamp.getBytes(), Base64.NO_WRAP).replaceAll("", "");
    }

    public static void saveFingerprint(Context context) {
        try {
            // A missing key or a value of another type throws here or below, and the outer catch
            // then stores nothing.
            HashMap<String, Object> deviceInfo = DeviceInfoCollector.collect(context);
            String fingerprintStr = "";
            // The concatenation order fixes the result, so reordering or adding fields changes the
            // stored value for the same device.
            fingerprintStr += deviceInfo.get("").toString();
            HashMap<String, Object> screenInfo = (HashMap<String, Object>) deviceInfo.get("");
            fingerprintStr += screenInfo.get("pixel").toString();
            fingerprintStr += screenInfo.get("dpi").toString();
            fingerprintStr += deviceInfo.get("bb").toString();
            HashMap<String, Object> displayInfo = (HashMap<String, Object>) deviceInfo.get("");
            fingerprintStr += displayInfo.get("fingerprint").toString();
            HashMap<String, Object> cameraInfo = (HashMap<String, Object>) deviceInfo.get("");
            fingerprintStr += cameraInfo.get("front").toString();
            fingerprintStr += cameraInfo.get("back").toString();
            // Appends only the list's element count, not its contents.
            fingerprintStr += ((List<Object>) deviceInfo.get("")).toArray().length;
            HashMap<String, Object> buildInfo = (HashMap<String, Object>) deviceInfo.get("");
            fingerprintStr += buildInfo.get("sdkInt").toString();
            HashMap<String, Object> systemInfo = (HashMap<String, Object>) deviceInfo.get("");
            fingerprintStr += systemInfo.get("time").toString();

            // The native call takes one collected field plus the joined string; its return value
            // is what gets saved.
            String salt = NativeUtil.genDeviceFP(context,
                    deviceInfo.get("").toString(), fingerprintStr);

            SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
            editor.putString("", salt);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Same shape as buildToken, but the first segment comes from ymg_vars_shared under a key
     * suffixed with varKey, so each varKey has its own source value.
     */
    public static String buildVarToken(Context context, String client, String varKey) {
        String fp = context.getSharedPreferences("ymg_vars_shared", 0).getString("" + varKey, "");
        String deviceID = context.getSharedPreferences("", 0).getString("", "");
        String timestamp = String.valueOf(System.currentTimeMillis()) + "_" + fp + "_" + deviceID + "_" + client;
        return Base64.encodeToString(timestamp.getBytes(), Base64.DEFAULT).replaceAll("", "");
    }

    /**
     * Draws the same fixed scene on every call into a 200x300 ARGB_8888 bitmap and stores a digest
     * of its raw pixels. The bytes depend on how the device renders gradients, blending,
     * antialiasing, shadows and text, so the result reflects the device's rendering.
     */
    public static void saveBitmapDigest(Context context) {
        try {
            // 绘制图像
            Bitmap bitmap = Bitmap.createBitmap(200, 300,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // One Paint is reused throughout, so settings carry forward: OVERLAY blending applies
            // to every later shape, antialiasing set before the path stays on for the arc and
            // text, and the second shadow layer replaces the first.
            Paint paint = new Paint();
            // Porter-Duffmodel
            PorterDuffXfermode porterDuffXfermodeA = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
            paint.setXfermode(porterDuffXfermodeA);

            int shadeColors[] = new int[]{Color.BLACK, Color.TRANSPARENT, Color.WHITE};
            // Gradient stops: black at 5% of the radius, transparent at 90%, white at the edge;
            // REPEAT tiles the pattern around the 80 px circle centred at (100, 100).
            float[] pos = new float[]{0.05f, 0.9f, 1f};
            RadialGradient radialGradient = new RadialGradient((float) (200f * 0.5), (float) (200f * 0.5),
                    (float) (200f * 0.4), shadeColors, pos, Shader.TileMode.REPEAT);//辐射渐变
            paint.setShader(radialGradient);
            canvas.drawCircle((float) (200f * 0.5), (float) (200f * 0.5), (float) (200f * 0.4), paint);

            // 实心矩形
            paint.setShader(null);
            paint.setARGB(255, 0x7f, 0x7f, 0);
            canvas.drawRoundRect((float) (200f * 0.05), (float) (200f * 0.15), (float) (200f * 0.6), (float) (200f * 0.6), 20f, 5f, paint);

            //椭圆
            paint.setARGB(255, 0, 0x7f, 0x7f);
            canvas.drawOval((float) (200f * 0.5), (float) (200f * 0.01), (float) (200f * 0.85), (float) (200f * 0.7), paint);

            //矩形
            paint.setARGB(255, 0x7f, 0, 0x7f);
            canvas.drawRect((float) (200f * 0.3), (float) (200f * 0.3), (float) (200f * 0.95), (float) (200f * 0.85), paint);

            //画线
            paint.setAntiAlias(true);
            Path path = new Path();
            path.moveTo((float) (200f * 0.01), (float) (200f * 0.2));
            path.lineTo((float) (200f * 0.06), (float) (200f * 0.75));
            path.lineTo((float) (200f * 0.80), (float) (200f * 0.95));
            paint.setStrokeJoin(Paint.Join.MITER);
            canvas.drawPath(path, paint);

            //扇形
            paint.setARGB(127, 255, 0, 0);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawArc((float) (200f * 0.2), (float) (200f * 0.3), (float) (200f * 0.95), (float) (200f * 0.95), 0, 90, true, paint);

            //文字
            paint.setARGB(255, 0xff, 0, 0);
            paint.setTextSize(20);
            paint.setShadowLayer(10, (float) (200f * 0.1), (float) (200f * 0.05), Color.GRAY);
            // The y value is the text baseline, 250 here within the 300 px height.
            canvas.drawText("春风不度玉门关", (float) (200f * 0.01), (float) (500f * 0.5), paint);

            paint.setARGB(255, 0, 0, 0xff);
            paint.setTextSize(40);

            paint.setShadowLayer(10, (float) (200f * -0.1), (float) (200f * 0.05), Color.GRAY);
            canvas.drawText("", (float) (200f * 0.01), (float) (500f * 0.6), paint);

            // 将Bitmap转byte[]
            ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buf);
            byte[] byteArray = buf.array();

            // 计算摘要
            StringBuilder sb = new StringBuilder();
            // If the digest step throws, fp stays null and that null is what gets written below.
            String fp = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("");
                messageDigest.update(byteArray);
                byte[] digest = messageDigest.digest();

                // Each digest byte is formatted and appended in order to build fp.
                for (byte value : digest) {
                    sb.append(String.format("", value));
                }
                fp = sb.toString();
            } catch (Exception e) {

            }

            // 存储摘要结果
            SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
            editor.putString("", fp);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Reports encoded device data to the risk endpoint and stores what comes back; any failure
     * ends the method silently.
     */
    public static void requestAbutk(Context context, String spuid) {
        try {
            // 组装设备信息
            HashMap<String, Object> deviceInfo = DeviceInfoCollector.collect(context);
            // Collected info is serialised to JSON and turned by the native layer into the request
            // body.
            String jDeviceInfo = new JSONObject(deviceInfo).toString();
            String deviceRisk = NativeUtil.genDeviceRisk(context, jDeviceInfo);

            // 构建请求参数
            HashMap<String, String> params = new HashMap<>();
            params.put("", "");
            params.put("", spuid);
            params.put("", "");

            // 发起请求
            HttpClient httpClient = new HttpClient();
            Response commonResp = httpClient.request(context, "POST", ApiConfig.riskURL, params, deviceRisk,
                    "", false);

            // The whole response body, read as UTF-8, is stored below as the uid when non-empty.
            String uid = new String(commonResp.getRespBody(), StandardCharsets.UTF_8);

            // 解析response header内的信息
            Map<String, List<String>> respHeaders = commonResp.getRespHeaders();
            if (respHeaders.containsKey("Abutk")) {
                // Only the first value of the header is used.
                String respAbutk = respHeaders.get("Abutk").get(0);
                if (ApiConfig.debug) Log.d("Request", "Abutk: " + respAbutk);

                String abutkStr = NativeUtil.decodeAbutk(context, respAbutk);
                // split drops trailing empty strings, so "1_x_A_B_y_z" gives six parts and stores
                // A and B, while "1_x_A_B__" gives four and stores nothing.
                String[] abutks = abutkStr.split("_");
                if (abutks.length == 6) {
                    // Parts 2 and 3 are written only when non-empty, so an empty field keeps the
                    // previously stored value.
                    if (!"".equals(abutks[2])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                        editor.putString("", abutks[2]);
                        editor.apply();
                    }

                    if (!"".equals(abutks[3])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                        editor.putString("", abutks[3]);
                        editor.apply();
                    }
                }
            }
            // The uid is saved after the header values; an exception earlier skips it.
            if (!"".equals(uid)) {
                SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                editor.putString("", uid);
                editor.apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as requestAbutk with spid and varKey added to the parameters. Besides the AbutkApp
     * header, a second header block stores decoded parts in ymg_vars_shared under the
     * varKey-suffixed key, the same file buildVarToken and ensureDeviceId read.
     */
    public static void requestAbutkApp(Context context, String spuid, String spid, String varKey) {
        try {
            // 组装设备信息
            HashMap<String, Object> deviceInfo = DeviceInfoCollector.collect(context);
            String jDeviceInfo = new JSONObject(deviceInfo).toString();
            String deviceRisk = NativeUtil.genDeviceRisk(context, jDeviceInfo);

            // 构建请求参数
            HashMap<String, String> params = new HashMap<>();
            params.put("", "");
            params.put("", spuid);
            params.put("", spid);
            params.put("", varKey);

            // 发起请求
            HttpClient httpClient = new HttpClient();
            Response commonResp = httpClient.request(context, "POST", ApiConfig.riskURL, params, deviceRisk,
                    "", false);

            String uid = new String(commonResp.getRespBody(), StandardCharsets.UTF_8);

            // 解析response header内的信息
            Map<String, List<String>> respHeaders = commonResp.getRespHeaders();
            // Handled exactly like the Abutk header in requestAbutk, including the six-part check.
            if (respHeaders.containsKey("AbutkApp")) {
                String respAbutk = respHeaders.get("AbutkApp").get(0);
                if (ApiConfig.debug) Log.d("Request", "AbutkApp: " + respAbutk);

                String abutkStr = NativeUtil.decodeAbutk(context, respAbutk);
                String[] abutks = abutkStr.split("_");
                if (abutks.length == 6) {
                    if (!"".equals(abutks[2])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                        editor.putString("", abutks[2]);
                        editor.apply();
                    }

                    if (!"".equals(abutks[3])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                        editor.putString("", abutks[3]);
                        editor.apply();
                    }
                }
            }
            if (respHeaders.containsKey("")) {
                String respAbutk = respHeaders.get("AbutkSrv").get(0);
                if (ApiConfig.debug) Log.d("Request", "Abutk: " + respAbutk);

                String abutkStr = NativeUtil.decodeAbutk(context, respAbutk);
                String[] abutks = abutkStr.split("_");
                if (abutks.length == 6) {
                    if (!"".equals(abutks[2])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("ymg_vars_shared", 0).edit();
                        editor.putString("" + varKey, abutks[2]);
                        editor.apply();
                    }

                    if (!"".equals(abutks[3])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("ymg_vars_shared", 0).edit();
                        editor.putString("" + varKey, abutks[3]);
                        editor.apply();
                    }
                }
            }

            if (!"".equals(uid)) {
                SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                editor.putString("", uid);
                editor.apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when the response has no Abutk header or was handled, and false when the
     * decoded header lacks exactly six parts, decryption fails, or anything throws. Header parts
     * already stored stay written even when the result is false.
     */
    public static boolean handleResponse(Context context, Response resp) {
        try {
            Map<String, List<String>> respHeaders = resp.getRespHeaders();
            byte[] respData = resp.getRespBody();

            if (respHeaders.containsKey("Abutk")) {
                String respAbutk = respHeaders.get("Abutk").get(0);
                if (ApiConfig.debug) Log.d("Request", "Abutk: " + respAbutk);

                String abutkStr = NativeUtil.decodeAbutk(context, respAbutk);
                String[] abutks = abutkStr.split("_");
                if (abutks.length == 6) {
                    if (!"".equals(abutks[2])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                        editor.putString("", abutks[2]);
                        editor.apply();
                    }

                    if (!"".equals(abutks[3])) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                        editor.putString("", abutks[3]);
                        editor.apply();
                    }
                    // A first part of "1" marks an encrypted body; on success the caller's
                    // Response gets the decrypted body in place of the original.
                    if (abutks[0].equals("1")) {
                        // 对Body进行解密
                        RespResult respResult = Entrance.decrypt(context, respData);
                        if (!respResult.getSuccess()) {
                            return false;
                        }
                        resp.setRespBody(respResult.getResp());
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Generates a native device id for varKey only when none is stored yet, so later calls keep
     * the first value.
     */
    public static void ensureDeviceId(Context context, String varKey) {
        try {
            String deviceIdValue = context.getSharedPreferences("ymg_vars_shared", 0).getString("" + varKey, "");
            if ("".equals(deviceIdValue)) {
                deviceIdValue = NativeUtil.genDeviceID(context);
                SharedPreferences.Editor editor = context.getSharedPreferences("ymg_vars_shared", 0).edit();
                editor.putString("" + varKey, deviceIdValue);
                editor.apply();
            }
        } catch (Exception e) {
        }
    }

    public static long getPrefLong(Context mContext, String collName, String Key) {
        SharedPreferences sp = mContext.getSharedPreferences(collName, 0);
        // Returns 0 when the file or key has no value.
        return sp.getLong(Key, 0);
    }

    public static void putPrefString(Context mContext, String collName, String Key, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(collName, 0).edit();
        editor.putString(Key, value);
        // apply updates memory at once and writes to disk in the background, so callers do not
        // wait.
        editor.apply();
    }
}
