/*
 * Hosts a Cordova web view that shows the page named by the starting intent, with a native title
 * bar, status-bar styling and page-specific navigation rules. onCreate reads the intent extras,
 * styles the status bar and loads the page. init configures WebSettings and installs custom web
 * and chrome clients. These clients hide or show the title bar, send some URLs to other apps or
 * native screens, and gate camera and microphone requests. A page's file chooser is kept in one
 * pending callback, served by a gallery, camera or video-capture flow, and answered through
 * answerChooser, which clears it so later answers are ignored. EventBus events can hide the title
 * bar or reload the page while the activity is registered.
 */
package com.baidu.bce.moudel.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.BottomSheetDialog;
import com.baidu.bce.common.dialog.adapter.BottomMenu;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.BecAndroidKeyBoardUtil;
import com.baidu.bce.utils.common.DialogUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.ViewUtil;
import com.baidu.bce.utils.engine.GlideImageEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CordovaWebActivity extends CordovaActivity {

    /**
     * Intent extra key for the address loaded in onCreate; without this extra, pageUrl becomes
     * null.
     */
    public static final String URL = "url";

    /**
     * Intent extra key for a color resource ID, used both for the status bar and, in
     * createTitleBar, for the native title bar background.
     */
    public static final String STATUS_BAR_COLOR = "status_bar_color";

    /**
     * Intent extra key passed to ImmersionBar.fitsSystemWindows; it defaults to true.
     */
    public static final String FITS_SYSTEM_WINDOWS = "fitsSystemWindows";

    /**
     * Intent extra key selecting dark status-bar icons; it defaults to true.
     */
    public static final String STATUS_BAR_DARK_FONT = "statusBarDarkFont";

    /**
     * Substring that marks pages drawing their own header: onPageStarted hides the native title
     * bar and removes the web view's top margin for any URL containing it.
     */
    public static final String H5_PAGE_PARTEN = "index_bce_app";

    // not 0x123: NativeActionPlugin's own request code (showNativeLoginView)
    private static final int REQUEST_GET_PICTURE = 301;
    /**
     * Request codes matched in onActivityResult, one for each file-chooser flow: the Matisse
     * gallery pick, video capture and camera capture.
     */
    private static final int REQUEST_RECORD_VIDEO = 302;
    private static final int REQUEST_AMERA_CODE = 303;

    /**
     * Read from the URL extra in onCreate and passed to loadUrl once.
     */
    private String pageUrl = "";

    // 是否要全屏显示，True不全屏，False全屏
    private boolean fitsSystemWindows = true;
    /**
     * A color resource ID, not a color value; createTitleBar resolves it with
     * getResources().getColor.
     */
    private int statusBarColor = R.color.white;
    // 暗色调statusBar
    private boolean statusBarDarkFont = true;

    private TitleView titleView;
    /**
     * The page's pending file-chooser answer, set in onShowFileChooser and cleared by
     * answerChooser after it is used.
     */
    private ValueCallback<Uri[]> chooseFileCallback;

    /**
     * Temp file handed to the camera app as its output; onActivityResult reads it back after
     * REQUEST_AMERA_CODE.
     */
    private File photoFile;

    /**
     * Origins compared by scheme, host and port in onPermissionRequest; a match skips the
     * confirmation dialog before the runtime permission request.
     */
    private String[] urls = new String[] {"https://console.bce.baidu.com/", "https://login.bce.baidu.com/login",
            "https://login.bce.baidu.com", "https://bce.bdstatic.com/", "https://beian.bce.baidu.com/",
            "https://cloud.baidu.com/", "https://beian.bce.baidu.com/", "https://ticket.bce.baidu.com/"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra(URL);
        // The fallback R.color.white is itself a resource ID, so the value is always treated as a
        // color resource.
        statusBarColor = intent.getIntExtra(STATUS_BAR_COLOR, R.color.white);
        fitsSystemWindows = intent.getBooleanExtra(FITS_SYSTEM_WINDOWS, true);
        statusBarDarkFont = intent.getBooleanExtra(STATUS_BAR_DARK_FONT, true);
        // Status and navigation bar styling comes from the extras read above; the navigation bar
        // is always white.
        ImmersionBar
                .with(this)
                .statusBarColor(statusBarColor)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(fitsSystemWindows)
                .statusBarDarkFont(statusBarDarkFont)
                .init();
        // Cordova's loadUrl builds the web view through init() when none exists yet, so the
        // clients and title bar from createTitleBar are in place before this page starts.
        loadUrl(pageUrl);
        // A pending sticky BeginRequestDataEvent is delivered as soon as this registers, so it can
        // reload the page just loaded; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    /** Answers the page's file chooser once (an unanswered chooser blocks the next ones). */
    private void answerChooser(Uri[] uris) {
        // Clearing the callback after one answer makes later calls no-ops, which lets
        // onActivityResult answer null at its end without overriding an earlier real answer.
        if (null != chooseFileCallback) {
            chooseFileCallback.onReceiveValue(uris);
            chooseFileCallback = null;
        }
    }

    @SuppressLint("CheckResult")
    private void getPicture() {
        List<BottomMenu> menuList = new ArrayList<>();
        menuList.add(new BottomMenu("从相册选择", R.color.bottom_menu_blue));
        menuList.add(new BottomMenu("拍照", R.color.bottom_menu_blue));
        // The dialog is not cancelable, so it closes only through its cancel button or a menu
        // item; the cancel button answers the page with null.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, menuList);
        dialog.setCancelable(false);
        dialog.setOnCancleClikListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != chooseFileCallback) {
                    answerChooser(null);
                }
            }
        });
        // Position 0 is the album entry and 1 the camera entry, in the order they were added to
        // menuList.
        dialog.setOnItemClickListener(position -> {
            dialog.dismiss();
            switch (position) {
                case 0: {
                    RxPermissions rxPermissions = new RxPermissions(CordovaWebActivity.this);
                    // The album choice needs both storage permissions; a denial answers the
                    // chooser with null and shows a toast.
                    rxPermissions
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    DoubleList.postDoubleListInfo("photo");
                                    // Matisse opens a single-image picker with its capture button
                                    // off and returns through onActivityResult with
                                    // REQUEST_GET_PICTURE.
                                    com.zhihu.matisse.Matisse
                                            .from(CordovaWebActivity.this)
                                            .choose(com.zhihu.matisse.MimeType.ofImage())
                                            .showSingleMediaType(true)
                                            .capture(false)
                                            .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true,
                                                    "com.baidu.bce.provider"))
                                            .countable(false)
                                            .maxSelectable(1)
                                            .restrictOrientation(1)
                                            .thumbnailScale(0.8f)
                                            .theme(R.style.Matisse_Dracula)
                                            .imageEngine(new GlideImageEngine())
                                            .forResult(REQUEST_GET_PICTURE);
                                } else {
                                    if (null != chooseFileCallback) {
                                        answerChooser(null);
                                    }
                                    ToastUtil.show(CordovaWebActivity.this, "请允许百度智能云访问您的照片");
                                }
                            });
                    break;
                }
                case 1: {
                    RxPermissions rxPermissions = new RxPermissions(CordovaWebActivity.this);
                    // The camera choice needs only the CAMERA permission; a denial answers with
                    // null, as in the album branch.
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    DoubleList.postDoubleListInfo("photo");
                                    // Builds a temp file named with a JPEG_yyyyMMdd_HHmmss_
                                    // prefix, a random part and .jpg in the app's external
                                    // Pictures directory; createTempFile creates the file right
                                    // away.
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                            Locale.getDefault()).format(new Date());
                                    String imageFileName = "JPEG_" + timeStamp + "_";
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    File image = File.createTempFile(
                                            imageFileName,  /* prefix */
                                            ".jpg",         /* suffix */
                                            storageDir      /* directory */
                                    );
                                    photoFile = image;
                                    if (null != photoFile) {
                                        // The camera app receives a content URI from FileProvider
                                        // under the same authority given to Matisse's capture
                                        // strategy; onActivityResult later answers with a plain
                                        // file URI for the same file.
                                        Uri photoURI = FileProvider.getUriForFile(
                                                CordovaWebActivity.this,
                                                "com.baidu.bce.provider",
                                                photoFile);
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                        startActivityForResult(intent, REQUEST_AMERA_CODE);
                                    }
                                } else {
                                    if (null != chooseFileCallback) {
                                        answerChooser(null);
                                    }
                                    ToastUtil.show(CordovaWebActivity.this, "请允许百度智能云访问您的相机");
                                }
                            });

                    break;
                }
                default:
                    break;
            }
        });
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void getVideo() {
        // Video capture needs only CAMERA; if the permission is denied or no app handles
        // ACTION_VIDEO_CAPTURE, the chooser is answered with null at once.
        RxPermissions rxPermissions = new RxPermissions(CordovaWebActivity.this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DoubleList.postDoubleListInfo("photo");
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // An EXTRA_VIDEO_QUALITY of 1 requests high quality from the capture app.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        intent.putExtra("camerasensortype", 2);
                        intent.putExtra("autofocus", true);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
                        } else {
                            answerChooser(null);
                        }
                    } else {
                        answerChooser(null);
                        ToastUtil.show(CordovaWebActivity.this, "请允许百度智能云访问您的照片");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK; any other result skips them and reaches the final block,
        // which answers null.
        if (requestCode == REQUEST_GET_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> mSelected = com.zhihu.matisse.Matisse.obtainResult(data);
            if (null != mSelected && !mSelected.isEmpty()) {
                // toArray fills the presized array, so a single Matisse selection becomes a
                // one-element Uri[].
                Uri[] uris = new Uri[mSelected.size()];
                answerChooser(mSelected.toArray(uris));
            }
        } else if (requestCode == REQUEST_AMERA_CODE && resultCode == Activity.RESULT_OK) {
            // Answers with a file URI of the temp photo; if the file is gone, a toast is shown and
            // the final block answers null.
            if (null != photoFile && photoFile.exists()) {
                Uri[] uris = new Uri[1];
                uris[0] = Uri.fromFile(photoFile);
                answerChooser(uris);
            } else {
                ToastUtil.show(CordovaWebActivity.this, "未获取到图片");
            }
        } else if (requestCode == REQUEST_RECORD_VIDEO && resultCode == RESULT_OK) {
            if (null != data) {
                Uri videoUri = data.getData();
                // The video URI is answered only when the resolver query returns a cursor with at
                // least one row; otherwise the final block answers null.
                Cursor cursor = getContentResolver().query(videoUri, null, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        if (dataIndex >= 0) {
                            cursor.getString(dataIndex);
                        }
                        Uri[] uris = new Uri[1];
                        uris[0] = videoUri;
                        answerChooser(uris);
                    }

                    cursor.close();
                }
            }
        }
        // a pick that gave nothing (cancelled, no photo, no video) still answers the page
        if (requestCode == REQUEST_GET_PICTURE || requestCode == REQUEST_RECORD_VIDEO
                || requestCode == REQUEST_AMERA_CODE) {
            answerChooser(null);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view history and finishes the activity only when there is none.
        back();
    }

    @Override
    protected void init() {
        // super.init() builds appView and its engine, which everything below reads.
        super.init();
        final WebView view = (WebView) appView.getView();
        // The user agent gets a prefix of the form "bai du yun/<version> (<manufacturer>; Android
        // <release>)" ahead of the web view's default string, and file-scheme access is switched
        // off for pages.
        final WebSettings settings = view.getSettings();
        // 设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置UA
        settings.setUserAgentString(String.format("bai du yun/%s (%s; Android %s) %s", AppUtil.getVersionName(),
                Build.MANUFACTURER, Build.VERSION.RELEASE, settings.getUserAgentString()));
        // 设置是否缓存
        settings.setAppCacheEnabled(true);
        // 设置DOM Storage 缓存
        settings.setDomStorageEnabled(true);
        // 设置是否开启数据库缓存
        settings.setDatabaseEnabled(true);
        // 设置是否使用页面实际大小
        settings.setUseWideViewPort(true);
        // 设置支持屏幕缩放
        settings.setSupportZoom(true);
        // 开启内置缩放，但不显示缩放按钮
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 设置WebView适合全屏
        settings.setLoadWithOverviewMode(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // AutoFit排版
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 禁止文件域读取文件
        settings.setAllowFileAccess(false);
        // 禁止通过file域 url 访问其他资源(禁用file域下的javascript访问 其他资源)
        settings.setAllowFileAccessFromFileURLs(false);
        // 禁用通过file域 url 访问其他资源(禁用file域下的javascript访问 其他资源)
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 设置文本编码
        settings.setDefaultTextEncodingName("utf-8");
        // 固定文字缩放比例，不跟随系统字体大小
        settings.setTextZoom(100);
        // Mixed-content mode exists from Lollipop on; there, HTTP subresources are refused on
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置下载监听
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The web view does not save downloads itself; the URL goes to whichever app
                // handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // 没有可处理该链接的应用时给出提示
                if (intent.resolveActivity(getPackageManager()) == null) {
                    ToastUtil.show(CordovaWebActivity.this, "浏览器不支持");
                } else {
                    startActivity(intent);
                }
            }
        });
        // 软键盘补救措施回调
        new BecAndroidKeyBoardUtil(view).addOnKeyboardChangeListener(new BecAndroidKeyBoardUtil.CallbackToInput(view));
        // createTitleBar must run after appView exists, because it reads the engine and WebView
        // from it and replaces both clients.
        createTitleBar();

    }

    private void createTitleBar() {
        // The title bar is added on top of the content, and the web view is pushed down by 44dp to
        // sit under it.
        titleView = new TitleView(this);
        titleView.setBackgroundColor(Color.argb(0xff, 0x19, 0x23, 0x3C));
        addContentView(titleView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setWebViewTopMargin(ScreenUtil.dp2px(44));
        // The first argb background is replaced here by the color resolved from statusBarColor,
        // which also picks the arrow icon and, in onReceivedTitle, the title text color.
        final int titleBackgroundColor = getResources().getColor(statusBarColor);
        titleView.setBackgroundColor(titleBackgroundColor);
        // A light background gets the left_arrow icon and a dark one gets icon_back.
        if (ViewUtil.isLightColor(titleBackgroundColor)) {
            titleView.setLeftIcon(R.drawable.left_arrow);
        } else {
            titleView.setLeftIcon(R.drawable.icon_back);
        }
        // The icon steps back through history, while the left text closes the activity outright.
        titleView.setLeftIconClickListener(view -> back());
        titleView.setLeftTextClickListener(view -> finish());
        final SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
        final WebView webView = (WebView) appView.getView();
        // The custom client extends Cordova's SystemWebViewClient, so the calls to super keep
        // Cordova's default handling for each event.
        final SystemWebViewClient webViewClient = new SystemWebViewClient(engine) {

            // Captured once; the same WebSettings object is toggled on every page start and
            // finish.
            private WebSettings settings = webView.getSettings();

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 修复图片加载
                settings.setBlockNetworkImage(false);
                // Network images blocked in onPageStarted are unblocked once the page finishes,
                // and automatic image loading is switched on if it was off.
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The title bar and margin change only for non-empty URLs; for example, a URL
                // containing index_bce_app hides the bar and gets margin 0, while any other URL
                // shows it with 44dp.
                if (null != url && !TextUtils.isEmpty(url)) {
                    if (url.contains(H5_PAGE_PARTEN)) {
                        titleView.setVisibility(View.GONE);
                        setWebViewTopMargin(0);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        setWebViewTopMargin(ScreenUtil.dp2px(44));
                    }
                }
                // Network images stay blocked from here until onPageFinished.
                settings.setBlockNetworkImage(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Connection, timeout and host lookup failures replace the page with about:blank;
                // other errors go to Cordova's handling.
                if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT ||
                        errorCode == ERROR_HOST_LOOKUP) {
                    view.loadUrl("about:blank");
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors go straight to Cordova's client.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with these app schemes are opened by another app; if none can open them,
                // the exception is dropped, and returning true keeps the web view from loading the
                // URL either way.
                if (url.startsWith("alipays:") || url.startsWith("alipay") ||
                        url.startsWith("baiduboxapp:") || url.startsWith("market:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // URLs containing /beian/h5 are opened through AppUtil.newShowWebPage, and this
                // activity finishes.
                if (url.contains("/beian/h5")) {
                    AppUtil.newShowWebPage(CordovaWebActivity.this, url);
                    finish();
                    return true;
                }
                // A login URL while App.isLogin is false opens the native login flow instead of
                // the web login.
                if (url.contains("login.bce.baidu.com") && !App.isLogin) {
                    AppUtil.toLogin(CordovaWebActivity.this);
                    return true;
                }
                // Every other URL loads in this same web view; returning true stops the default
                // handling from loading it a second time.
                view.loadUrl(url);
                return true;
            }

        };

        final SystemWebChromeClient chromeClient = new SystemWebChromeClient(engine) {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // A 1×1 bitmap replaces the default poster shown before a video plays.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Only progress below 100 is forwarded to Cordova's client; the final update of
                // 100 never reaches it.
                if (i < 100) {
                    super.onProgressChanged(webView, i);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Light backgrounds keep the default title color, and dark ones use white text.
                if (ViewUtil.isLightColor(titleBackgroundColor)) {
                    titleView.setTitle(title);
                } else {
                    titleView.setTitle(title, R.color.white);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Maps each requested web resource to its Android permission: video capture to
                // CAMERA and audio capture to RECORD_AUDIO; other resources add nothing.
                ArrayList<String> requestDevices = new ArrayList<>();
                String[] resources = request.getResources();
                for (String resource : resources) {
                    if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        requestDevices.add(Manifest.permission.CAMERA);
                    }
                    if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        requestDevices.add(Manifest.permission.RECORD_AUDIO);
                    }
                }

                String[] needPermissions = new String[requestDevices.size()];
                requestDevices.toArray(needPermissions);
                // 白名单内的来源直接申请权限，其他来源先弹窗让用户确认
                boolean trustedOrigin = false;
                for (String url : urls) {
                    Uri allowed = Uri.parse(url);
                    Uri origin = request.getOrigin();
                    if (allowed.getScheme().equals(origin.getScheme()) && allowed.getHost().equals(origin.getHost())
                            && allowed.getPort() == origin.getPort()) {
                        trustedOrigin = true;
                        break;
                    }

                }
                // A matching origin goes straight to the runtime request; on grant, the page's
                // resources are granted, and on denial a toast shows and back() is called.
                if (trustedOrigin) {
                    new RxPermissions(CordovaWebActivity.this)
                            .request(needPermissions)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // grant passes the full getResources array, not only the
                                        // resources mapped above.
                                        request.grant(request.getResources());
                                        request.getOrigin();
                                    }
                                } else {
                                    ToastUtil.show(CordovaWebActivity.this, "请允许百度智能云访问您的相机权限");
                                    back();
                                }
                            });
                } else {
                    // Other origins first see a dialog showing the origin; its first button calls
                    // back(), and its second runs the same runtime request and grant as above.
                    CordovaWebActivity.this.runOnUiThread(() -> DialogUtil.show(CordovaWebActivity.this,
                            "提示",
                            request.getOrigin().toString(),
                            "取消",
                            "授权",
                            2,
                            false,
                            true,
                            true,
                            v -> back(),
                            v -> new RxPermissions(CordovaWebActivity.this)
                                    .request(needPermissions)
                                    .subscribe(aBoolean -> {
                                        if (aBoolean) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                request.grant(request.getResources());
                                                request.getOrigin();
                                            }
                                        } else {
                                            ToastUtil.show(CordovaWebActivity.this, "请允许百度智能云访问您的相机权限");
                                            back();
                                        }
                                    })));
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && (
                            "image/*".equals(fileChooserParams.getAcceptTypes()[0]) ||
                                    "image/jpeg".equals(fileChooserParams.getAcceptTypes()[0]) ||
                                    "image/png".equals(fileChooserParams.getAcceptTypes()[0]) ||
                                    "image/jpg".equals(fileChooserParams.getAcceptTypes()[0]))) {
                        // The callback is stored before the prompt opens, so every later path can
                        // answer it through answerChooser.
                        chooseFileCallback = filePathCallback;
                        getPicture();
                    } else if (fileChooserParams != null && fileChooserParams
                            .getAcceptTypes() != null && "video/*".equals(fileChooserParams.getAcceptTypes()[0])) {
                        chooseFileCallback = filePathCallback;
                        getVideo();
                    } else {
                        chooseFileCallback = filePathCallback;
                        getPicture();
                    }
                } else {
                    // Below Lollipop, the base client handles the chooser.
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // Returning true tells the web view that the chooser will be answered through the
                // stored callback.
                return true;
            }
        };

        // Installing these replaces the clients that Cordova's engine set on this WebView.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void setWebViewTopMargin(int margin) {
        // Fresh match-parent params with only a top margin replace the web view's layout each
        // time, for example 44dp under the title bar or 0 when it is hidden.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, margin, 0, 0);
        appView.getView().setLayoutParams(params);
    }

    private void back() {
        final WebView webView = (WebView) appView.getView();
        // Stepping back through history before finishing keeps the user inside the page until the
        // history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so EventBus no longer delivers
        // events to a finished activity.
        EventBus.getDefault().unregister(this);
        // ImmersionBar 3.x releases itself with the activity; its onDestroy() is package-private.
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHideTitleBarEvent(Event.HideNativeTitleBarEvent event) {
        // The title bar exists only after createTitleBar, so events that arrive before that are
        // ignored.
        if (null != titleView) {
            titleView.setVisibility(View.GONE);
            setWebViewTopMargin(0);
        }
    }

    /**
     * Sticky delivery means an event posted before this activity registered still reloads the page
     * when it registers; appView may be null before init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBeginRequestDataEvent(Event.BeginRequestDataEvent event) {
        if (null != appView) {
            WebView view = (WebView) appView.getView();
            if (null != view) {
                view.reload();
            }
        }
    }

}
