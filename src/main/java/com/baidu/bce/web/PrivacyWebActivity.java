/*
 * A full-screen web page screen. It reads the page URL and status bar styling from Intent extras
 * and applies the styling through ImmersionBar, then builds a WebView in code, configures it and
 * loads the URL. A native TitleView sits above the page; its background, back icon and title color
 * follow whether the status bar color is light, and it is hidden for URLs containing
 * H5_PAGE_PATTERN. Back presses step through WebView history before finishing, lifecycle callbacks
 * pause, resume and finally detach and destroy the WebView, and callbackMap remembers which plugin
 * started each activity-for-result request.
 */
package com.baidu.bce.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PrivacyWebActivity extends BaseActivity {
    /**
     * Checked with contains on each page start: a match hides the native title bar, and any other
     * non-empty URL shows it.
     */
    public static final String H5_PAGE_PATTERN = "index_bce_app"; // H5根路径标识
    /**
     * Intent extra keys read in onCreate: the page URL, a color resource id for the status bar,
     * and two booleans that default to true.
     */
    public static final String URL = "url";
    public static final String STATUS_BAR_COLOR = "status_bar_color";
    public static final String FITS_SYSTEM_WINDOWS = "fitsSystemWindows";
    public static final String STATUS_BAR_DARK_FONT = "statusBarDarkFont";
    private String pageUrl = "";
    private boolean fitsSystemWindows = true; // 是否主动留出顶部的空间给状态栏
    /**
     * Holds a color resource id, not a color value; it is resolved with getResources().getColor
     * wherever a color is applied or compared.
     */
    private int statusBarColor = R.color.white; // 默认状态栏颜色，白色
    private boolean statusBarDarkFont = true;  // 是否为深色字体
    private WebView webView;
    private FrameLayout container;
    /**
     * put replaces any plugin already stored under the same requestCode.
     */
    private final Map<Integer, Plugin> callbackMap = new HashMap<>();// requestCode为key
    private TitleView titleView;

    /**
     * Field initializers run before onCreate, but these callbacks fire only after initWebView
     * installs them, by which point webView and titleView are assigned.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Network images are held back while the page loads and released again in
            // onPageFinished.
            webView.getSettings().setBlockNetworkImage(true);
            // An empty URL leaves the title bar as it was.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(H5_PAGE_PATTERN)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setBlockNetworkImage(false);
            // If automatic image loading had been turned off, it is switched back on and network
            // images are unblocked with it.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setBlockNetworkImage(false);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The framework default cancels the load on an SSL error, so such a page is not shown.
            super.onReceivedSslError(view, handler, error);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Updated only once loading reaches 100: with history, the left text offers 关闭 to
            // close the whole screen; without history, the text is blank.
            if (newProgress >= 100) {
                if (view != null && view.canGoBack()) {
                    titleView.setLeftText("关闭", R.color.text_333);
                } else {
                    titleView.setLeftText("", R.color.text_333);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Same rule as in initView: dark text on a light status bar color, white text on a
            // dark one.
            if (ViewUtil.isLightColor(getResources().getColor(statusBarColor))) {
                titleView.setTitle(title, R.color.text_333);
            } else {
                titleView.setTitle(title, R.color.white);
            }
        }
    };

    /**
     * Steps back one page while history exists; only on the first page does it clear history and
     * finish.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearHistory();
            finish();
        }
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        container = findViewById(R.id.container);

        titleView.setLeftIconClickListener(view -> back());
        // The left text closes the screen at once, skipping the page history.
        titleView.setLeftTextClickListener(view -> {
            webView.clearHistory();
            finish();
        });

        // 修改titleView风格
        int statusBarColorInt = getResources().getColor(statusBarColor);
        titleView.setBackgroundColor(statusBarColorInt);
        // Light backgrounds take the left_arrow icon and dark ones take icon_back, matching the
        // title color rule.
        if (ViewUtil.isLightColor(statusBarColorInt)) {
            titleView.setLeftIcon(R.drawable.left_arrow);
        } else {
            titleView.setLeftIcon(R.drawable.icon_back);
        }

        titleView.setLeftIconClickListener(view -> back());
        titleView.setLeftTextClickListener(view -> finish());

        // Must follow the findViewById calls because initWebView adds the WebView to container.
        initWebView();
    }

    /**
     * Builds the WebView, fills container with it, applies settings and loads pageUrl. The user
     * agent becomes an app prefix carrying the version name, manufacturer and Android release,
     * followed by the default WebView agent, all passed through AppUtil.encodeUserAgent.
     */
    private void initWebView() {
        // Created in code with the activity as context rather than inflated, so onDestroy removes
        // and destroys it explicitly.
        webView = new WebView(this);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // webview基础设置
        WebSettings settings = webView.getSettings();

        // js交互
        settings.setJavaScriptEnabled(true);

        // UA
        settings.setUserAgentString(AppUtil.encodeUserAgent(
                String.format(
                        "bai du yun/%s (%s; Android %s) %s",
                        AppUtil.getVersionName(),
                        Build.MANUFACTURER,
                        Build.VERSION.RELEASE,
                        settings.getUserAgentString()
                )
        ));

        // 开启本地DOM存储
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        // Turns on the Web SQL database API alongside DOM storage.
        settings.setDatabaseEnabled(true);

        // 视窗
        settings.setUseWideViewPort(true);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // With multiple windows off, a request to open a new window does not create one.
        settings.setSupportMultipleWindows(false);

        // 开启定位
        settings.setGeolocationEnabled(true);
        // 画面缩放
        settings.setLoadWithOverviewMode(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 禁用网页访问本地资源
        settings.setAllowFileAccess(false);
        // These two also stop JavaScript on file URLs from reading other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 设置编码，帮助打开非utf-8编码的页面
        settings.setDefaultTextEncodingName("utf-8");

        // 文字大小
        settings.setTextZoom(100);

        // 混合内容(Https和Http混合)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTP content inside an HTTPS page is always blocked; the call is made only from
            // Lollipop on, where the API exists.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 适配分辨率
        webView.setInitialScale(100);

        // Hybrid，控制URL、标题、生命周期
        webView.setWebViewClient(webViewClient);

        // 进度的控制、JS对话框
        webView.setWebChromeClient(webChromeClient);

        // 第一个页面加载
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same history-first rule as the back icon.
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window format and hardware acceleration are set before any content view exists.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        Intent intent = getIntent();
        // getStringExtra yields null when the extra is absent, which replaces the empty-string
        // default.
        pageUrl = intent.getStringExtra(URL);
        // The color extra defaults to the white resource id, matching the field's initial value.
        statusBarColor = intent.getIntExtra(STATUS_BAR_COLOR, R.color.white);
        fitsSystemWindows = intent.getBooleanExtra(FITS_SYSTEM_WINDOWS, true);
        statusBarDarkFont = intent.getBooleanExtra(STATUS_BAR_DARK_FONT, true);

        // 修改状态栏色值、是否暗色字体、是否适应状态栏高度
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(statusBarColor)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(fitsSystemWindows)
                .statusBarDarkFont(statusBarDarkFont) // 深色字体
                .init();

        // The layout must be inflated before initView looks up title_view and container.
        setContentView(R.layout.bce_web_activity);

        initView();
    }

    /**
     * @param plugin      发起请求的插件，以requestCode为key记录
     * @param requestCode 请求码
     */
    public void startActivityForResult(Plugin plugin, Intent intent, int requestCode) {
        // The plugin is recorded before the launch so a result that arrives for requestCode can be
        // matched to it.
        callbackMap.put(requestCode, plugin);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Both are null if creation stopped before initWebView.
        if (container != null && webView != null) {
            // The WebView is detached from its parent before stopLoading and destroy, because
            // destroy expects a WebView that is no longer in the view hierarchy.
            container.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwarding the pause lets the WebView suspend its processing while the screen is
            // hidden; the null check covers a lifecycle call made before initWebView.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes what onPause suspended.
            webView.onResume();
        }
    }
}
