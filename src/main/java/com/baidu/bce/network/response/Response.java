/*
 * Generic response wrapper that adds a typed result payload to BaseResponse; its success check
 * just delegates to the inherited one.
 */
package com.baidu.bce.network.response;

public class Response<T> extends BaseResponse {
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }
}
