/*
 * Only one of the two methods reports each outcome; a failure passes a code and the exception.
 */
package com.baidu.ucopen.i;

/** Answer of UcOpenSdk.checkValidate. */
public interface BdCheckValidateCallBack {
    void onSuccess();

    void onFailure(int errorCode, Exception exception);
}
