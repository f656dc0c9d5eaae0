/*
 * Watches each response and reports failed API calls to ExceptionMonitorUtil with a map of request
 * and response details. A non-200 status is reported every time. A 200 is reported only when its
 * URL is outside the BOS base and its body is a JSON object without success=true. getRequestInfo
 * and getApiErrorResponseInfo each build a map with their own key prefix, and intercept merges
 * them; isPlaintext decides whether the request body is logged as text. The response body is only
 * peeked, so the same response goes on still readable.
 */
package com.baidu.bce.network.interceptor;

import android.text.TextUtils;

import com.baidu.bce.utils.exception.ExceptionMonitorUtil;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkErrorReportInterceptor implements Interceptor {

    /**
     * Returns response details only for a non-redirect whose body is a JSON object lacking a true
     * success flag. A redirect, an empty or non-object body, success=true or a read error gives
     * null.
     */
    private Map<String, String> getApiErrorResponseInfo(Response response) {
        if (response.isRedirect()) {
            return null;
        }
        try {
            ResponseBody body = response.body();
            if (body != null) {
                Charset UTF8 = Charset.forName("UTF-8");
                BufferedSource source = body.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                // Reading from a clone leaves the buffered bytes in place, so the caller can still
                // consume the body after this peek.
                String bodyInfo = buffer.clone().readString(charset);
                if (!TextUtils.isEmpty(bodyInfo)) {
                    JSONObject jsonObject = new JSONObject(bodyInfo);
                    // A missing success key reads as false, so a body like {"code":1} is reported.
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        return null;
                    }

                    Map<String, String> responseInfoMap = new HashMap<>();
                    responseInfoMap.put("response-code", String.valueOf(response.code()));
                    Headers headers = response.headers();
                    if (headers != null && headers.size() > 0) {
                        responseInfoMap.put("response-headers-has-data", "true");
                        int size = headers.size();
                        for (int i = 0; i < size; i++) {
                            String name = headers.name(i);
                            // Cookie不上报
                            if ("Set-Cookie".equalsIgnoreCase(name)) {
                                continue;
                            }
                            // Stored in a HashMap, so when a header name appears twice only its
                            // last value survives.
                            responseInfoMap.put("response-" + name, headers.value(i));
                        }
                    } else {
                        responseInfoMap.put("response-headers-has-data", "false");
                    }
                    if (!TextUtils.isEmpty(bodyInfo)) {
                        responseInfoMap.put("response-body-has-data", "true");
                        responseInfoMap.put("response-body", bodyInfo);
                    } else {
                        responseInfoMap.put("response-body-has-data", "false");
                    }
                    return responseInfoMap;
                }
            }
        } catch (IOException | JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * Collects the request's URL, method, headers and body under request- keys. A null request
     * gives an empty map. An IOException while reading the body is itself reported, and the
     * entries gathered so far are still returned.
     */
    private Map<String, String> getRequestInfo(Request request) {

        Map<String, String> error = new HashMap<>();
        if (request == null) {
            return error;
        }
        try {
            if (request.url() != null) {
                error.put("request-url", request.url().toString());
            }
            error.put("request-method", request.method());
            Headers headers = request.headers();
            if (headers != null && headers.size() > 0) {
                error.put("request-headers-has-data", "true");
                int size = headers.size();
                for (int i = 0; i < size; i++) {
                    String name = headers.name(i);
                    // Cookie and csrftoken are kept out of reports. The body's length and type are
                    // recorded from the RequestBody below rather than from these headers.
                    if ("Content-Type".equalsIgnoreCase(name) || "Content-Length".equalsIgnoreCase(name)
                            || "Cookie".equalsIgnoreCase(name) || "csrftoken".equalsIgnoreCase(name)) {
                        continue;
                    }
                    error.put("request-" + name, headers.value(i));
                }
            } else {
                error.put("request-headers-has-data", "false");
            }
            RequestBody requestBody = request.body();
            boolean hasRequestBody = requestBody != null;
            if (hasRequestBody) {
                error.put("request-body-has-data", "true");
                // contentLength() is -1 when the length is unknown, giving "-1-byte body".
                error.put("request-content-length", requestBody.contentLength() + "-byte body");
                if (requestBody.contentType() != null) {
                    error.put("request-content-type: ", requestBody.contentType().toString());
                }
                Buffer buffer = new Buffer();
                // Serializes the body into a local Buffer for inspection; this runs after the
                // request has already been sent.
                requestBody.writeTo(buffer);
                Charset UTF8 = Charset.forName("UTF-8");
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                // Binary bodies are replaced by a fixed placeholder text rather than dumped.
                if (isPlaintext(buffer)) {
                    error.put("request-body", buffer.readString(charset));
                } else {
                    error.put("request-body", "request-body为非文本");
                }
            } else {
                error.put("request-body-has-data", "false");
            }
        } catch (IOException e) {
            ExceptionMonitorUtil.sendException(e);
        }
        return error;
    }

    /**
     * Text check: looks at no more than the first 16 code points within the first 64 bytes and
     * rejects any control character that is not whitespace. Example: a body starting with byte
     * 0x00 is binary, while {"a":1} followed by a newline passes because newline counts as
     * whitespace.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Reporting happens after the full exchange, and the same response object is passed on. An
        // IOException from proceed propagates with no report.
        Response response = chain.proceed(request);
        if (response != null) {
            // Any status other than 200, including 204 or a redirect, is reported. The response
            // map may be null, for example with a non-JSON body, leaving only the request entries.
            if (response.code() != 200) {
                Map<String, String> requestInfoMap = getRequestInfo(request);
                Map<String, String> responseInfoMap = getApiErrorResponseInfo(response);
                Map<String, String> dataMap = new HashMap<>();
                if (requestInfoMap != null) {
                    dataMap.putAll(requestInfoMap);
                }
                if (responseInfoMap != null) {
                    dataMap.putAll(responseInfoMap);
                }
                ExceptionMonitorUtil.sendException(new NetworkErrorException(), dataMap);
            } else {
                // Successful requests whose URL starts with the BOS base are never checked or
                // reported.
                if (!request.url().toString().startsWith(ConfigBaseUrlInterceptor.BOS_BASE_URL)) {
                    // Request details are gathered only once the body shows a failure, so
                    // successful calls skip serializing their request bodies.
                    Map<String, String> responseInfoMap = getApiErrorResponseInfo(response);
                    if (responseInfoMap != null) {
                        Map<String, String> requestInfoMap = getRequestInfo(request);
                        Map<String, String> dataMap = new HashMap<>();
                        if (requestInfoMap != null) {
                            dataMap.putAll(requestInfoMap);
                        }
                        if (responseInfoMap != null) {
                            dataMap.putAll(responseInfoMap);
                        }
                        ExceptionMonitorUtil.sendException(new NetworkErrorException(), dataMap);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Carries only a fixed message; the details travel in the map passed alongside it.
     */
    public static class NetworkErrorException extends Exception {
        public NetworkErrorException() {
            super("接口请求异常");
        }
    }
}
