/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the status, the full body
 * bytes and the headers. The URL first goes through ServerSetting.rewrite. Caller headers are
 * applied after Content-Type, and when sign is true the value of Entrance.getToken is set as the
 * Abtk header. The connection is disconnected in every case, including when an IOException
 * escapes.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abymg.Entrance;
import com.baidu.abymg.types.Response;
import com.baidu.bce.network.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The device-risk SDK's HTTP client: one blocking request; a signed one carries the device token
 * in the Abtk header. Hosts go through the app's server setting.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 10000;

    public Response request(Context context, String method, String url, Map<String, String> headers,
                            String body, String contentType, boolean sign) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (!TextUtils.isEmpty(contentType)) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // Applied after Content-Type, so a caller header of the same name replaces it; Abtk is
            // set later still and overrides any caller value.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (sign) {
                conn.setRequestProperty("Abtk", Entrance.getToken(context));
            }
            // A body is written only for non-GET methods; a body passed with GET is ignored.
            if (!TextUtils.isEmpty(body) && !"GET".equalsIgnoreCase(method)) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Status 400 and above read the error stream instead, which can be null when there is
            // no body; the body then stays an empty array.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new Response(code, bytes.toByteArray(), conn.getHeaderFields());
        } finally {
            conn.disconnect();
        }
    }
}
