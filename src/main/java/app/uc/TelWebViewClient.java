/*
 * Sends tel: links from a bridge-enabled WebView to the system as ACTION_VIEW intents through the
 * held activity. Every other URL is left to the base bridge client, and certificate errors get no
 * special handling.
 */
package app.uc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class TelWebViewClient extends BridgeWebViewClient {


    public Activity activity;

    public TelWebViewClient(Activity activity,BridgeWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            // An activity that is finishing or destroyed cannot start the intent, so the base
            // client handles the URL.
            if (activity.isFinishing()||activity.isDestroyed()){
                return super.shouldOverrideUrlLoading(view, url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(intent);
            // True tells the WebView not to load the tel: URL itself.
            return true;

        }
        return super.shouldOverrideUrlLoading(view, url);

    }


}
