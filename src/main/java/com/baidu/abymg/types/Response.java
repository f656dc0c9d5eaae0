/*
 * Holds one HTTP result. The status code and headers are fixed at construction, while setRespBody
 * can replace the body. The array and the map are kept by reference, not copied.
 */
package com.baidu.abymg.types;

import java.util.List;
import java.util.Map;

/** An HTTP answer of app.net.HttpClient: status, body and headers. */
public class Response {
    private final int code;
    private byte[] respBody;
    private final Map<String, List<String>> respHeaders;

    public Response(int code, byte[] respBody, Map<String, List<String>> respHeaders) {
        this.code = code;
        this.respBody = respBody;
        this.respHeaders = respHeaders;
    }

    public int getCode() {
        return code;
    }

    public byte[] getRespBody() {
        return respBody;
    }

    public void setRespBody(byte[] respBody) {
        this.respBody = respBody;
    }

    public Map<String, List<String>> getRespHeaders() {
        return respHeaders;
    }
}
