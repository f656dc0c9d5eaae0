/*
 * Singleton resolver the shared client uses for every host. While ServerSetting names a server,
 * every name resolves to the loopback address. Otherwise the system resolver answers, and its
 * UnknownHostException propagates.
 */
package com.baidu.bce.network;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * The app's resolver. With the server setting on, every name resolves to this machine, so a
 * request that escapes the rewrite (e.g. a followed redirect) still stays here.
 */
public class OkHttpDns implements Dns {
    private static OkHttpDns instance;

    private OkHttpDns() {
    }

    public static synchronized OkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Checked on every lookup, so setting or clearing the property takes effect at the next
        // name resolution.
        if (ServerSetting.server() != null) {
            return Collections.singletonList(InetAddress.getLoopbackAddress());
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
