/*
 * Runs JSON HTTP requests on a shared pool of background threads and delivers each outcome on the
 * Android main thread. send opens the URL after ServerSetting.rewrite, serializes the entity,
 * applies the fixed and caller headers, writes the body for POST only, then parses a 200 response
 * into resultClass with fastjson. Any other status, an empty serialization, an unreadable body or
 * any thrown exception becomes a failure. Every result, success or failure, is posted through
 * mainHandler. streamToString reads the whole response and closes the stream.
 */
package app.uc.net;

import app.sdk.callback.FailureCallback;
import app.sdk.callback.ResultCallback;
import app.sdk.util.JsonCodec;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.bce.network.ServerSetting;
import com.baidu.ucopen.net.Method;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequester {

    /**
     * Shared by every request: at most five run at once, and the rest wait in the pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在后台线程中执行POST请求，并在【主线程】中回调结果
     */
    public static <T> void sendPost(String url, Map<String, String> headers, Object paramObj, Class<T> resultClass, ResultCallback<T> callback) {
        send(Method.POST, url, headers, paramObj, resultClass, callback);
    }

    /**
     * 在后台线程中执行POST、GET请求，并在【主线程】中回调结果
     */
    public static <T> void send(final Method method, final String urlString, final Map<String, String> headers, final Object entity, final Class<T> resultClass, final ResultCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream streamOut = null;
                try {
                    // A URL that cannot be parsed or opened throws, and the catch reports it as
                    // failure code 0.
                    conn = (HttpURLConnection) new URL(ServerSetting.rewrite(urlString)).openConnection();
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    // Only POST opens an output stream for the body.
                    conn.setDoOutput(method == Method.POST);
                    conn.setRequestMethod(method.toString());
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    // Serialize the request body as JSON
                    String dataJson = JsonCodec.toJson(entity);
                    // An empty serialization ends the request with code 0 before anything is sent.
                    // The finally block still disconnects.
                    if (TextUtils.isEmpty(dataJson)) {
                        if (callback != null) {
                            notifyFailure(callback, 0, new Exception("dataJson is isEmpty"));
                        }
                        return;
                    }
                    byte[] data = dataJson.getBytes(StandardCharsets.UTF_8);
                    // The length counts UTF-8 bytes, not characters; for example, two Chinese
                    // characters make 6 bytes.
                    conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("accept", "application/json");

                    // Caller headers come after the defaults, so a header with the same name
                    // replaces them. A null map throws here and ends as failure code 0.
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    conn.connect();

                    // 耗时操作
                    if (method == Method.POST) {
                        streamOut = conn.getOutputStream();
                        streamOut.write(data);
                        streamOut.flush();
                    }

                    // 接收响应
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream streamIn = conn.getInputStream();
                        String dataResult = readStream(streamIn);
                        // With no callback the body is still read and closed, but not parsed.
                        if (callback != null) {
                            // A read error is reported with code 200, not 0, so callers can tell
                            // it apart from connection failures.
                            if (dataResult == null) {
                                notifyFailure(callback, responseCode, new Exception("读取响应失败"));
                                return;
                            }
                            // A body that does not fit resultClass makes fastjson throw, and the
                            // catch reports it as code 0.
                            T resultObj = JSON.parseObject(dataResult, resultClass);
                            notifySuccess(callback, resultObj);
                        }
                    } else {
                        if (callback != null) {
                            notifyFailure(callback, responseCode, new Exception("请求数据失败：" + responseCode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        notifyFailure(callback, 0, e);
                    }
                } finally {
                    // Runs on every path, including the early return for an empty serialization.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (streamOut != null) {
                        try {
                            streamOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 执行回调
     */

    public static <T> void notifySuccess(final ResultCallback<T> callback, final T resultObj) {
        // Because the runnable is posted, callbacks run only after send has returned, never on the
        // worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(resultObj);
            }
        });
    }

    /**
     * Takes FailureCallback, so a ResultCallback and any other failure-only callback can be
     * notified the same way.
     */
    public static void notifyFailure(final FailureCallback callback, final int httpCode, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(httpCode, e);
            }
        });
    }

    /**
     * 将输入流转成String
     */

    public static String readStream(InputStream streamIn) {
        return streamToString(streamIn);
    }

    /**
     * Returns null for a null stream or a read error, and always closes the input stream.
     */
    public static String streamToString(InputStream streamIn) {
        if (null == streamIn) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int size;
        try {
            // Each read takes at most 1024 bytes, and only the count returned is copied, so a
            // short last read (say 452 bytes of a 2500-byte body) adds no padding.
            while ((size = streamIn.read(temp)) != -1) {
                bos.write(temp, 0, size);
            }
            // Decodes with the platform default charset, which is UTF-8 on Android.
            return new String(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                streamIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
