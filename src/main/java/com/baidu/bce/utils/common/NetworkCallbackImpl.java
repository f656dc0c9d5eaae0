/*
 * Tracks connectivity by setting the global App.isNetworkavailable flag when a network appears or
 * is lost, and shows a toast with the held context when connectivity drops.
 */
package com.baidu.bce.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    private Context context;

    public NetworkCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        App.isNetworkavailable = true;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // onCapabilitiesChanged leaves the flag untouched, so only onAvailable and onLost change
        // it.
        super.onCapabilitiesChanged(network, networkCapabilities);

    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        App.isNetworkavailable = false;
        ToastUtil.showImageToast(context, R.drawable.network_disconnect, "网络连接断开了");

    }

}
