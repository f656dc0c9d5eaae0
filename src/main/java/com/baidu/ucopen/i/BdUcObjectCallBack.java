/*
 * Success hands over the typed result; failure hands over a code and the exception.
 */
package com.baidu.ucopen.i;

/** Answer of a UC call that returns an object. */
public interface BdUcObjectCallBack<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, Exception exception);
}
