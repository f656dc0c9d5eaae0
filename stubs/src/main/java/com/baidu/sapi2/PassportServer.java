package com.baidu.sapi2;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the stand-in for the passport SDK (com.baidu.sapi2): its link to the passport back end,
 * here the back-end stand-in named by the server setting (system property bce.server). Each call
 * is a form POST to base + /passport/...; the answer is JSON with errno (0 = success) and msg.
 * With no server set, every call fails. Also the SDK's own store (SharedPreferences "sapi2").
 */
public final class PassportServer {

    static final String SERVER_PROPERTY = "bce.server";

    private PassportServer() {
    }

    static Context context() {
        return ActivityThread.currentApplication();
    }

    static SharedPreferences store() {
        return context().getSharedPreferences("sapi2", Context.MODE_PRIVATE);
    }

    public static JSONObject post(String path, Map<String, String> form) throws IOException {
        String base = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            throw new IOException("passport server not set (" + SERVER_PROPERTY + ")");
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base.trim().replaceAll("/+$", "") + path).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = i.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                }
            }
            try {
                return new JSONObject(text.toString("UTF-8"));
            } catch (JSONException e) {
                throw new IOException("passport server answered HTTP " + status);
            }
        } finally {
            c.disconnect();
        }
    }
}
