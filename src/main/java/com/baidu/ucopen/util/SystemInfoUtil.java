/*
 * Every method computes its answer when called. Only getDeviceId keeps anything: the id it
 * creates, stored in the SDK's preferences through SharePreferencesUtil.
 */
package com.baidu.ucopen.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/** Device facts the UC calls send: device code, client IP and OS. */
public class SystemInfoUtil {

    /** The Android id, or a random id made once and kept in the SDK's preferences. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Runs when the system has no Android id. A saved id is reused; otherwise a UUID is
        // created with its dashes removed (32 hex characters) and stored, so later calls return
        // the same value.
        id = SharePreferencesUtil.a(context, "device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SharePreferencesUtil.b(context, "device_id", id);
        }
        return id;
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "". */
    public static String getIPAddress(Context context) {
        // Any failure, such as a null interface list, ends the search and returns "".
        try {
            // Walks interfaces and addresses in the order the system lists them; IPv6 addresses
            // are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getOs() {
        return "android " + Build.VERSION.RELEASE;
    }
}
