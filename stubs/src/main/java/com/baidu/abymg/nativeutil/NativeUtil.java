// Stand-in for the device-risk SDK's JNI class com.baidu.abymg.nativeutil.NativeUtil, whose bodies
// live in a native library that no registry serves. The methods stay native and no library is
// loaded, so every call fails as a missing library does (UnsatisfiedLinkError), and the callers
// take their own fallbacks (Entrance.getToken: DeviceUtils.buildToken).
package com.baidu.abymg.nativeutil;

import android.content.Context;

public class NativeUtil {

    public static native int initNativeLib(Context context);

    public static native String genOrUpdateNonce(Context context, String key, String i, String b, String r, String f, String n);

    public static native String genAbtk(Context context, String i, String b, String r, String f, String nn);

    public static native String genAbtkWithServiceID(Context context, String i, String b, String r, String f, String nn, short serviceID);

    public static native byte[] decryptBody(Context context, byte[] body);

    public static native String genDeviceFP(Context context, String device, String fingerprint);

    public static native String genDeviceRisk(Context context, String deviceInfo);

    public static native String decodeAbutk(Context context, String abutk);

    public static native String genDeviceID(Context context);
}
