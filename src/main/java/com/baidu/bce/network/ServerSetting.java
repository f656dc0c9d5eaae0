/*
 * Reads the server setting afresh on every call and applies it to OkHttp URLs, requests, plain URL
 * strings and the Sentry DSN. Each method returns its input untouched when no server is set.
 */
package com.baidu.bce.network;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The server setting: the system property {@value #PROPERTY} (e.g. http://127.0.0.1:8765), read
 * here only. When set, every request the app sends goes to that server, path and query kept;
 * unset, the code's own hosts stay.
 */
public final class ServerSetting {
    public static final String PROPERTY = "bce.server";

    private ServerSetting() {
    }

    /** The server's base URL, or null when unset. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        // A value HttpUrl cannot parse as an http or https URL yields null, which counts as unset.
        return TextUtils.isEmpty(value) ? null : HttpUrl.parse(value.trim());
    }

    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (server == null || url == null) {
            return url;
        }
        // Only scheme, host and port change; user info, path, query and fragment are kept, and any
        // path in the setting is not used.
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** For callers that open URLs without OkHttp; a text that is not an http(s) URL stays. */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // Text that is not an http(s) URL comes back unchanged, whether or not a server is set.
        return parsed == null || server() == null ? url : rewrite(parsed).toString();
    }

    /** Sentry's DSN: with the setting set, the server's Sentry project 1 (key "standin"); unset, dsn. */
    public static String sentryDsn(String dsn) {
        HttpUrl server = server();
        // Keeps the server's scheme, host and port, with a fixed user name and path /1; any path
        // given in the setting is replaced.
        return server == null ? dsn : server.newBuilder().username("standin").encodedPath("/1").build().toString();
    }

    public static Request rewrite(Request request) {
        HttpUrl url = rewrite(request.url());
        // With no server, rewrite returns the same HttpUrl object, so this identity check hands
        // back the original request unchanged.
        return url == request.url() ? request : request.newBuilder().url(url).build();
    }
}
