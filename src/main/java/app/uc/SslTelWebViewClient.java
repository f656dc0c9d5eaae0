/*
 * Handles two WebView events for a bridge-enabled page. Certificate errors are decided by the
 * shared manager's environment. tel: links go to the system as ACTION_VIEW intents through the
 * held activity, while that activity is still alive. Every other case falls back to the base
 * bridge client.
 */
package app.uc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.baidu.ucopen.ENV;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class SslTelWebViewClient extends BridgeWebViewClient {


    /**
     * Used both to start the intent and to check that the hosting screen is still alive.
     */
    public Activity activity;

    public SslTelWebViewClient(Activity activity,BridgeWebView webView) {
        super(webView);
        this.activity = activity;
    }




    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Certificate errors are accepted only in the offline environment
        if (UcManager.getInstance().env == ENV.OFFLINE) {
            handler.proceed();
            return;
        }
        // Every environment other than offline keeps the base client's handling of the error.
        super.onReceivedSslError(view, handler, error);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            // A finishing or destroyed activity cannot start another screen, so the URL is left to
            // the base client instead.
            if (activity.isFinishing()||activity.isDestroyed()){
                return super.shouldOverrideUrlLoading(view, url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(intent);
            // Returning true stops the WebView from trying to load the tel: URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }


}
