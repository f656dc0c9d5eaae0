/*
 * Turns a response body into the target type with a Gson TypeAdapter, but first fails with
 * LoginIOException when the JSON carries a redirect to the login host. The body is read into a
 * string once and inspected with org.json. That string is then handed to the adapter through a
 * fresh reader, and the body is closed in finally on every path.
 */
package com.baidu.bce.network.converter;

import android.text.TextUtils;

import com.baidu.bce.network.response.LoginIOException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class BceResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public BceResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so every later read, including the fallback in the catch,
        // works from this copy.
        String response = value.string();
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject baseMassage = jsonObject.optJSONObject("message");
                boolean messageRedirectIsNull = true;
                if (baseMassage != null) {
                    // 判断是否是登录过期
                    String redirectUrl = baseMassage.optString("redirect");
                    // Only a message object whose redirect string starts with the login-host
                    // prefix counts. A missing or non-object message, or a redirect to any other
                    // address, lets parsing continue.
                    if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("https://login.bce.baidu.com")) {
                        messageRedirectIsNull = false;
                    }
                }
                if (!messageRedirectIsNull) {
                    // Thrown inside the try but not a JSONException, so it skips the fallback and
                    // reaches the caller after the body has been closed.
                    throw new LoginIOException();
                }
            }
            // An empty string skips the login check entirely and goes straight to the adapter.
            InputStream is = new ByteArrayInputStream(response.getBytes());
            InputStreamReader input = new InputStreamReader(is);
            JsonReader jsonReader = gson.newJsonReader(input);
            return adapter.read(jsonReader);
        } catch (JSONException e) {
            // Not a JSON object (an array, a script file): no login check, the adapter decides.
            return adapter.read(gson.newJsonReader(new java.io.StringReader(response)));
        } finally {
            value.close();
        }
    }
}
