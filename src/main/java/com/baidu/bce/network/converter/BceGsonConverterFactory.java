/*
 * Supplies Retrofit with Gson-backed converters. For each type it looks up a Gson TypeAdapter and
 * wraps it in BceGsonRequestBodyConverter for request bodies or in BceResponseConverter for
 * response bodies. Both converters share the factory's single Gson instance.
 */
package com.baidu.bce.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义Gson Json解析器
 */

public class BceGsonConverterFactory extends Converter.Factory {
    private Gson gson;

    /**
     * Private, so instances come only from create(). A null Gson fails here at construction rather
     * than later during a call.
     */
    private BceGsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson must not be null");
        this.gson = gson;
    }

    public static BceGsonConverterFactory create() {
        return new BceGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BceGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory takes every response type Retrofit offers it and
        // routes each one through BceResponseConverter's login-expiry check.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BceResponseConverter<>(gson, adapter);
    }

}
