/*
 * Hosts one web page in a WebView whose URL and status bar styling come from intent extras, and
 * connects that page to native code. JavaScript calls reach execute through the Bridge object;
 * execute resolves a service name to a plugin, created lazily from the registered entries, and
 * runs it on the UI thread. File chooser requests from the page go to a gallery picker, a camera
 * capture or a video capture. onActivityResult turns those results into the URI array handed back
 * through the stored chooser callback, and it compresses large videos on one page. EventBus events
 * reload the page, hide the title bar or set the title bar's right button, and results under other
 * request codes go to the plugin registered for that code.
 */
package com.baidu.bce.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.hw.videoprocessor.VideoProcessor;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.BottomSheetDialog;
import com.baidu.bce.common.dialog.adapter.BottomMenu;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.plugins.entity.OptionMenuInfo;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.BecAndroidKeyBoardUtil;
import com.baidu.bce.utils.common.LoadingDialogUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.ViewUtil;
import com.baidu.bce.utils.engine.GlideImageEngine;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the WebView's whole lifecycle: it creates the view in initWebView, forwards pause and
 * resume to it, and detaches and destroys it in onDestroy.
 */
public class WebActivity extends BaseActivity {

    /**
     * Intent extra key for the page address; onCreate copies it into pageUrl, and initWebView
     * loads it.
     */
    public static final String URL = "url";
    /**
     * Intent extra key for a color resource id, not a color value; it is resolved with
     * getResources().getColor wherever a real color is needed.
     */
    public static final String STATUS_BAR_COLOR = "status_bar_color";
    /**
     * Intent extra key read in onCreate with a default of true, then passed to
     * ImmersionBar.fitsSystemWindows.
     */
    public static final String FITS_SYSTEM_WINDOWS = "fitsSystemWindows";
    public static final String STATUS_BAR_DARK_FONT = "statusBarDarkFont";
    // not 0x123/0x124: the plug-ins' own request codes (BCEImagePlugin, BCELoginPlugin)
    private static final int REQUEST_GET_PICTURE  = 301;
    /**
     * The three chooser request codes are matched explicitly in onActivityResult; any other code
     * is looked up in callbackMap.
     */
    private static final int REQUEST_RECORD_VIDEO = 302;
    private static final int REQUEST_AMERA_CODE = 303;

    /**
     * Replaced in onCreate by the URL extra, so it is null when the extra is absent, and that
     * value is what loadUrl receives.
     */
    private String pageUrl = "";
    private boolean fitsSystemWindows = true;
    /**
     * Holds a resource id such as R.color.white; initView and onReceivedTitle resolve it to a
     * color to decide between dark and light title elements.
     */
    private int statusBarColor = R.color.white;
    private boolean statusBarDarkFont = true;
    /**
     * Cache of instantiated plugins keyed by service name; getPlugin fills it on first use and
     * registryPluginEntries empties it.
     */
    private final Map<String, Plugin> pluginMap = new HashMap<>();

    /**
     * Service name to plugin entry, whose class name instantiatePlugin loads by reflection; if two
     * entries share a service name, the later one wins.
     */
    private final Map<String, PluginEntry> entryMap = new HashMap<>();
    /**
     * Request code to the plugin waiting for that activity result; onActivityResult removes an
     * entry once it has delivered the result, so each registration serves one result.
     */
    private final Map<Integer, Plugin> callbackMap = new HashMap<>();
    private LinearLayout llpermissionBg;
    private TextView tvPermissionTitle;
    private TextView tvPermissionDesc;
    private WebView webView;
    private TitleView titleView;
    private FrameLayout container;
    /**
     * Callback of the most recent SetOptionMenuEvent; each click on the right title button answers
     * it, and every new event replaces it.
     */
    private CallbackContext callbackContext;
    /**
     * Chooser callback stored by onShowFileChooser and released by answerChooser; between those
     * two points the page's file input is waiting for an answer.
     */
    private ValueCallback<Uri[]> chooseFileCallback;
    /**
     * Temporary file the camera app writes into; onActivityResult checks that it exists before
     * returning its URI.
     */
    private File photoFile;


    /** Answers the page's file chooser once (an unanswered chooser blocks the next ones). */
    private void answerChooser(Uri[] uris) {
        // The null check makes repeated calls no-ops, and clearing the field keeps the same
        // callback from being answered twice; a null array tells the WebView that nothing was
        // chosen.
        if (chooseFileCallback != null) {
            chooseFileCallback.onReceiveValue(uris);
            chooseFileCallback = null;
        }
    }

    /**
     * Pages back through WebView history first; only when there is no history left does it clear
     * the history and close the activity. Both the back key and the left title icon come here.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearHistory();
            finish();
        }
    }


    @SuppressLint("CheckResult")
    private void getPicture(int count) {
        // Read once before the dialog appears; the URL substrings decide which permission
        // explanation text the overlay shows.
        String url = webView.getUrl();
        List<BottomMenu> menu = new ArrayList<>();
        menu.add(new BottomMenu("从相册选择", R.color.bottom_menu_blue));
        menu.add(new BottomMenu("拍照", R.color.bottom_menu_blue));
        BottomSheetDialog dialog = new BottomSheetDialog(this, menu);
        // Not cancelable, so the only ways out are the cancel button, which answers null, and an
        // item click, which launches a picker or answers null on denial.
        dialog.setCancelable(false);
        dialog.setOnCancleClikListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(chooseFileCallback != null){
                    answerChooser(null);
                }
            }
        });
        dialog.setOnItemClickListener(position -> {

            dialog.dismiss();
            if (position == 0) {
                // When storage permission is missing, the overlay explains the request while the
                // system dialog is up. If no URL substring matches, the description keeps whatever
                // text it held before.
                if (androidx.core.content.ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    tvPermissionTitle.setText("存储权限未开启");
                    if (url.contains("/ticket/h5/index.html")) {
                        tvPermissionDesc.setText("为了您使用相册上传工单所需的图片，请允许百度智能云APP读取您的相册。您可以通过系统“设置”进行权限管理。");
                    } else if (url.contains("/qualify/#/qualify")) {
                        tvPermissionDesc.setText("为了您使用相册上传个人/企业认证相关信息，请允许百度智能云APP读取您的相册。您可以通过系统“设置”进行权限管理。");
                    } else if(url.contains("/beian/h5")){
                        tvPermissionDesc.setText("为了您使用相册上传备案材料信息，请允许百度智能云APP读取您的相册。您可以通过系统“设置”进行权限管理。");
                    }
                    llpermissionBg.setVisibility(View.VISIBLE);
                    // RxPermissions emits true only when every requested permission is granted;
                    // the overlay is hidden as soon as any answer arrives.
                    new com.tbruyelle.rxpermissions2.RxPermissions(WebActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(b -> {
                        llpermissionBg.setVisibility(View.GONE);
                        if(b){
                            DoubleList.postDoubleListInfo("photo");
                            // Image-only Matisse picker with in-picker capture disabled and at
                            // most count selections; its result returns under REQUEST_GET_PICTURE.
                            com.zhihu.matisse.Matisse.from(this)
                                    .choose(com.zhihu.matisse.MimeType.ofImage())
                                    .showSingleMediaType(true)
                                    .capture(false)
                                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.baidu.bce.provider"))
                                    .countable(false)
                                    .maxSelectable(count)
                                    .restrictOrientation(1)
                                    .thumbnailScale(0.8f)
                                    .theme(R.style.Matisse_Dracula)
                                    .imageEngine(new GlideImageEngine())
                                    .forResult(REQUEST_GET_PICTURE);
                        }
                        else{
                            // A denied permission still answers the chooser with null, which
                            // releases the page's pending file input.
                            if(chooseFileCallback != null){
                                answerChooser(null);
                            }
                            ToastUtil.show(this, "请允许百度智能云访问您的照片");
                        }
                    });
                }
                else{
                    llpermissionBg.setVisibility(View.GONE);
                    DoubleList.postDoubleListInfo("photo");
                    com.zhihu.matisse.Matisse.from(this)
                            .choose(com.zhihu.matisse.MimeType.ofImage())
                            .showSingleMediaType(true)
                            .capture(false)
                            .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.baidu.bce.provider"))
                            .countable(false)
                            .maxSelectable(count)
                            .restrictOrientation(1)
                            .thumbnailScale(0.8f)
                            .theme(R.style.Matisse_Dracula)
                            .imageEngine(new GlideImageEngine())
                            .forResult(REQUEST_GET_PICTURE);

                }

            } else if (position == 1) {
                // Same overlay-then-request flow as the gallery branch, but for the camera
                // permission and with camera-specific explanation text.
                if (androidx.core.content.ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    tvPermissionTitle.setText("相机权限未开启");
                    if (url.contains("/ticket/h5/index.html")) {
                        tvPermissionDesc.setText("为了您能够拍摄照片上传到工单，请允许百度智能云APP使用您的相机。您可以通过系统“设置”进行权限管理。");
                    } else if (url.contains("/qualify/#/qualify")) {
                        tvPermissionDesc.setText("为了您能够拍摄照片上传个人/企业认证信息，请允许百度智能云APP使用您的相机。您可以通过系统“设置”进行权限管理。");
                    }else if(url.contains("/beian/h5")){
                        tvPermissionDesc.setText("为了您能够拍摄照片上传备案材料信息，请允许百度智能云APP使用您的相机。您可以通过系统“设置”进行权限管理。");
                    }
                    llpermissionBg.setVisibility(View.VISIBLE);
                    new com.tbruyelle.rxpermissions2.RxPermissions(WebActivity.this).request(Manifest.permission.CAMERA).subscribe(b -> {
                        llpermissionBg.setVisibility(View.GONE);
                        if(b){
                            // The file name is "JPEG_" plus the current timestamp, and
                            // createTempFile adds a unique suffix and ".jpg", so repeated captures
                            // never reuse a file.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                            String imageFileName = "JPEG_" + timeStamp + "_";
                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            File image = File.createTempFile(
                                    imageFileName,  /* prefix */
                                    ".jpg",         /* suffix */
                                    storageDir      /* directory */
                            );
                            // Kept in a field because the camera returns no data for EXTRA_OUTPUT
                            // captures; onActivityResult reads the image from this file instead.
                            photoFile = image;

                            if (image != null) {
                                // 获取 Uri 并启动相机
                                Uri photoURI = FileProvider.getUriForFile(this, "com.baidu.bce.provider", image);
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_AMERA_CODE);
                            }
                        }
                        else{
                            if(chooseFileCallback != null){
                                answerChooser(null);
                            }
                            ToastUtil.show(this, "请允许百度智能云访问您的相机");
                        }
                    });
                }
                else{
                    llpermissionBg.setVisibility(View.GONE);
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // Permission is already granted here, so the capture starts right away; an
                    // IOException from creating the file is rethrown unchecked and never reaches
                    // the chooser.
                    File image = null;
                    try {
                        image = File.createTempFile(
                                imageFileName,  /* prefix */
                                ".jpg",         /* suffix */
                                storageDir      /* directory */
                        );
                        photoFile = image;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    if (image != null) {
                        // 获取 Uri 并启动相机
                        Uri photoURI = FileProvider.getUriForFile(this, "com.baidu.bce.provider", image);
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, REQUEST_AMERA_CODE);
                    }
                }
            }
        });
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void getVideo() {
        // Requests camera permission and then launches the system video recorder.
        // EXTRA_VIDEO_QUALITY 1 asks for high quality, and the result arrives under
        // REQUEST_RECORD_VIDEO.
        new com.tbruyelle.rxpermissions2.RxPermissions(WebActivity.this).request(Manifest.permission.CAMERA).subscribe(b -> {
            if(b){
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra("camerasensortype", 2);
                intent.putExtra("autofocus", true);
                // resolveActivity returns null when no installed app handles video capture; the
                // chooser is then answered with null so the page is not left waiting.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_RECORD_VIDEO);
                } else {
                    answerChooser(null);
                }
            }
            else{
                if(chooseFileCallback != null){
                    answerChooser(null);
                }
                ToastUtil.show(this, "请允许百度智能云访问您的相机");
            }
        });
    }



    /**
     * Binds the views, sets the title bar listeners and back icon from the status bar color, then
     * builds the WebView. The container must be bound before initWebView adds the WebView into it.
     */
    private void initView() {
        llpermissionBg = findViewById(R.id.ll_permission_bg);
        tvPermissionTitle = findViewById(R.id.permission_title);
        tvPermissionDesc = findViewById(R.id.permission_context);
        titleView = (TitleView) findViewById(R.id.title_view);
        container = (FrameLayout) findViewById(R.id.container);

        titleView.setLeftIconClickListener(view -> back());
        titleView.setLeftTextClickListener(view -> {
            webView.clearHistory();
            finish();
        });
        // 根据网页传来的背景色 调整返回按钮颜色
        int backgroundColor = getResources().getColor(statusBarColor);
        // The title bar takes the same color as the status bar; whether that color is light picks
        // a dark or a light back arrow so the arrow stays visible.
        titleView.setBackgroundColor(backgroundColor);
        if (ViewUtil.isLightColor(backgroundColor)){ // 背景色偏亮
            titleView.setLeftIcon(R.drawable.left_arrow);
        }else{ // 背景色偏暗
            titleView.setLeftIcon(R.drawable.icon_back);
        }

        titleView.setLeftIconClickListener(view -> back());
        titleView.setLeftTextClickListener(view -> finish());
        // The payload {keepCallback: true} goes to the stored callback as a success; if building
        // the JSON fails, error() is sent instead.
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callbackContext != null){
                    try {
                        JSONObject object = new JSONObject();
                        object.put("keepCallback",true);
                        callbackContext.success(object);
                    } catch (JSONException e) {
                        callbackContext.error();
                    }
                }
            }
        });

        initWebView();
    }
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})

    private void initWebView() {

        // Built in code and added to the container so that onDestroy can detach it before
        // destroying it.
        webView = new WebView(this);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();

        // 与JS交互必须设置
        settings.setJavaScriptEnabled(true);
        // 设置UA
        String userAgent = String.format("bai du yun/%s (%s; Android %s) %s", AppUtil.getVersionName(),
                Build.MANUFACTURER,
                Build.VERSION.RELEASE,
                settings.getUserAgentString());
        settings.setUserAgentString(AppUtil.encodeUserAgent(userAgent));

        // 开启 appcache 存储功能
        settings.setAppCacheEnabled(true);

        // 开启DOM storage API 功能 用于网页的本地存储
        settings.setDomStorageEnabled(true);

        // 开启 database storage API 功能 用于网页的本地存储
        settings.setDatabaseEnabled(true);

        // 使用viewport的大小 即使网页的大小小于窗口大小 也会使用窗口大小
        // 如果网页的viewport tag 里设置的width属性大于窗口大小 超过的部分会不显示
        settings.setUseWideViewPort(true);

        // 支持通过手势缩放
        settings.setSupportZoom(true);

        // 隐藏缩放按钮
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // 不支持多窗口
        settings.setSupportMultipleWindows(false);

        // Geolocation is enabled, and the page starts zoomed out to fit the screen. Caching
        // follows the usual HTTP headers, and content is laid out in a single column.
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 不允许WebView使用File协议
        settings.setAllowFileAccess(false);

        // 不允许在File域下执行JavaScript
        settings.setAllowFileAccessFromFileURLs(false);

        // 不允许在File域下通过JavaScript访问其他源的content
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setDefaultTextEncodingName("utf-8");
        // Pins the text zoom at 100 percent so that the system font size setting does not rescale
        // the page.
        settings.setTextZoom(100);

        // 在无用户交互的情况下视频可以播放
        settings.setMediaPlaybackRequiresUserGesture(false);

        //开启javascript用window.open打开的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 混合内容仅允许加载图片等被动资源，不加载 http 脚本和框架
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21 on, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /*************************设置js接口*****************************/
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        registryPluginEntries(WebConfiguration.getPluginEntries());
        Bridge canCallAppJS = new Bridge(this);
        // Exposes the Bridge to page scripts as window.Bridge; its calls go to execute.
        webView.addJavascriptInterface(canCallAppJS, "Bridge");

        webView.loadUrl(pageUrl);

        // Downloads are not saved by the WebView; the URL goes to whatever app handles
        // ACTION_VIEW, and a toast appears when no app can.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); //Uri.parse(url)是要访问的地址
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);//这里启动系统浏览器
                } else {
                    ToastUtil.show(WebActivity.this, "浏览器不支持");
                }
            }
        });

        /**********************软键盘遮挡输入框问题解决***************************/
        BecAndroidKeyBoardUtil becAndroidKeyBoardUtil = new BecAndroidKeyBoardUtil(webView);
        becAndroidKeyBoardUtil.addOnKeyboardChangeListener(new BecAndroidKeyBoardUtil.CallbackToInput(webView));
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            WebSettings webSettings = webView.getSettings();
            webSettings.setBlockNetworkImage(false);
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setBlockNetworkImage(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webView.getSettings().setBlockNetworkImage(true);
            if (!TextUtils.isEmpty(url)) {
                if(url.contains(H5_PAGE_PATTERN)){//云平台工作台页面隐藏原生标题栏
                    titleView.setVisibility(View.GONE);
                }else{//非云平台工作台页面显示原生标题栏
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("baiduboxapp:") || url.startsWith("market:")) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }catch (Exception e){
                    // 防止没有安装的情况
                }
                return true;
            }
            else if (url.contains("login.bce.baidu.com")){
                //存在H5简化登录链接，如果当前没有登录
                if(!App.isLogin){
                    AppUtil.toLogin(WebActivity.this);
                    return true;
                }
            }
            view.loadUrl(url);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            Log.d("WebActivity", "onShowFileChooser: 调用Camera了么");
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                // 图片类型弹出相册或相机，视频类型调用录像，其余情况按图片处理
                if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && ("image/*".equals(fileChooserParams.getAcceptTypes()[0])
                || "image/jpeg".equals(fileChooserParams.getAcceptTypes()[0])
                || "image/png".equals(fileChooserParams.getAcceptTypes()[0])
                || "image/jpg".equals(fileChooserParams.getAcceptTypes()[0]))){

                    chooseFileCallback = filePathCallback;
                    if(webView.getUrl().contains("/ticket/h5/index.html")){
                        getPicture(3);

                    }
                    else{
                        getPicture(1);

                    }
                    return true;

                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && "video/*".equals(fileChooserParams.getAcceptTypes()[0])) {
                    chooseFileCallback = filePathCallback;
                    getVideo();
                    return true;

                } else {
                    chooseFileCallback = filePathCallback;


                    getPicture(1);
                    return true;

                }

            }
            // Below API 21 the request gets the default WebChromeClient handling.
            return super.onShowFileChooser(webView,filePathCallback,fileChooserParams);
        }



        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        // 在onPermissionRequest方法中申请摄像头权限
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // 只有 https 的 *.baidu.com 页面可以使用摄像头，其他来源一律拒绝
            Uri origin = request.getOrigin();
            if (!"https".equalsIgnoreCase(origin.getScheme()) || origin.getHost() == null
                    || !origin.getHost().toLowerCase().endsWith(".baidu.com")) {
                request.deny();
                return;
            }
            String requestVideoCapture = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
            for (String resource : request.getResources()) {
                if (resource.equals(requestVideoCapture)) {

                    if (androidx.core.content.ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Shows the explanation overlay while the system permission dialog is up;
                        // only the filing page sets a specific description.
                        llpermissionBg.setVisibility(View.VISIBLE);
                        tvPermissionTitle.setText("相机权限未开启");
                        if(webView.getUrl().contains("/beian/h5")){
                            tvPermissionDesc.setText( "为了您能够拍摄照片上传备案材料信息，请允许百度智能云APP使用您的相机。您可以通过系统“设置”进行权限管理。");
                        }
                        new com.tbruyelle.rxpermissions2.RxPermissions(WebActivity.this).request(Manifest.permission.CAMERA).subscribe(b -> {
                            llpermissionBg.setVisibility(View.GONE);
                            if(b){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    request.grant(request.getResources());
                                    request.getOrigin();
                                }
                            }
                            else{
                                ToastUtil.show(WebActivity.this, "请允许百度智能云访问您的相机权限");
                                // After a denial the page reloads, which resets its camera state.
                                webView.reload();//解决当使用载入摄像头时使用webview刷新一次即可解决
                            }
                        });
                    } else {
                        llpermissionBg.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            request.grant(request.getResources());
                            request.getOrigin();
                        }
                    }
                    break;
                }
            }
        }




        @Override
        public void onReceivedTitle(WebView view, String title) {
            int backgroundColor = getResources().getColor(statusBarColor);
            if (ViewUtil.isLightColor(backgroundColor)){
                 titleView.setTitle(title, R.color.text_333);
            }else{
                 titleView.setTitle(title, R.color.white);
            }

        }
    };

    /**
     * Handler for the video compression thread. It holds the activity only through a
     * WeakReference, so a long compression does not keep a closed activity alive. It is created on
     * the main thread, so its messages run there.
     */
    private static class UIHandler extends Handler{

        private WeakReference<WebActivity> weakReference;

        public UIHandler(WebActivity activity){
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = weakReference.get();
            // Once the activity has been collected, messages are dropped without touching the
            // loading dialog.
            super.handleMessage(msg);
            if(activity != null){
                switch (msg.what){
                    case SHOW_LOAD:
                        LoadingDialogUtil.getInstance(activity).showDialog();
                        break;
                    case DISMISS_LOAD:
                        LoadingDialogUtil.getInstance(activity).dismiss();
                        break;
                }
            }
        }
    }
    /**
     * Message codes for UIHandler: SHOW_LOAD opens the loading dialog and DISMISS_LOAD closes it.
     */
    public static final  int SHOW_LOAD    = 0;
    public static final  int DISMISS_LOAD = 1;
    /**
     * Substring of page URLs that bring their own title bar; onPageStarted hides the native one
     * for them.
     */
    public static final  String H5_PAGE_PATTERN = "index_bce_app";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GET_PICTURE && resultCode == RESULT_OK) {
            // 获取选中的图片的 Uri 列表
            List<Uri> mSelectedPics = com.zhihu.matisse.Matisse.obtainResult(data);
            // An empty or missing selection answers null and shows a toast.
            if (mSelectedPics == null || mSelectedPics.isEmpty()) {
                //无照片
                answerChooser(null);
                ToastUtil.show(this, "未获取到图片");
            } else {
                // The presized array is filled by toArray, so the page receives every selected URI
                // in picker order.
                Uri[] mUris = new Uri[mSelectedPics.size()];
                answerChooser(mSelectedPics.toArray(mUris));
            }


        } else if (requestCode == REQUEST_AMERA_CODE && resultCode == RESULT_OK){
            if(photoFile != null && photoFile.exists()){
                Uri[] uris = {Uri.fromFile(photoFile)};
                answerChooser(uris);
            }
            else{
                answerChooser(null);
                ToastUtil.show(this, "未获取到图片");
            }

        }else if(requestCode == REQUEST_RECORD_VIDEO && resultCode ==RESULT_OK){
            // The recorder's content URI is queried for its file path and byte size, which the
            // ticket page's size check needs.
            final Uri uri = data.getData();
            final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    final Uri[] uris = new Uri[1];

                    //此代码为解决工单上传视频大于3000KB时压缩视频
                    if(webView.getUrl().contains("/ticket/h5/index.html")){
                        final String sourcePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int index = sourcePath.lastIndexOf('.');
                        // The output sits beside the source, named after it with a fixed marker
                        // inserted before ".mp4". For example, "/d/VID_1.3gp" becomes "/d/VID_1"
                        // plus the marker plus ".mp4".
                        final String filePath = sourcePath.substring(0, index)+"副本"+".mp4";
                        // Bytes are divided by 1024 to get KB. A 5,000,000-byte video gives 4882,
                        // which is not below 3000, so it is compressed; a 2,000,000-byte video
                        // gives 1953 and is returned as is.
                        int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))/1024;
                        if(size < 3000){ // 视频小于3000KB时直接上传
                            uris[0] = uri;
                            answerChooser(uris);
                            cursor.close();
                        }
                        else {
                            final  UIHandler handler = new UIHandler(WebActivity.this);
                            // Compression runs off the main thread at a 1,000,000 bit/s bitrate.
                            // On success the chooser gets the new file and the source file is
                            // deleted; on any exception it falls back to the original URI. The
                            // answer is posted back to the UI thread through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 压缩视频时显示加载动画
                                    handler.sendEmptyMessage(SHOW_LOAD);
                                    try {
                                        VideoProcessor.processor(WebActivity.this).input(uri).output(filePath).bitrate(1000000).process();
                                        File file = new File(filePath);
                                        uris[0] = Uri.fromFile(file);
                                        File sourceFile = new File(sourcePath);
                                        sourceFile.delete();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                        uris[0] = uri;
                                    }
                                    handler.sendEmptyMessage(DISMISS_LOAD);
                                    runOnUiThread(() -> answerChooser(uris));
                                    cursor.close();

                                }
                            }).start();
                        }
                    }
                    else{
                        uris[0] = uri;
                        answerChooser(uris);
                    }


                } else {
                    answerChooser(null);
                }
                // Closes the cursor on the paths that have not already closed it.
                if(!cursor.isClosed()){
                    cursor.close();
                }
            }else{
                answerChooser(null);
            }
        }
        else{
            // Known chooser codes with a non-OK result, such as a user cancel, answer null. The
            // same code is then still looked up in callbackMap for a plugin.
            if(requestCode == REQUEST_GET_PICTURE || requestCode == REQUEST_RECORD_VIDEO || requestCode == REQUEST_AMERA_CODE){
                answerChooser(null);
            }
            Plugin plugin = callbackMap.get(requestCode);
            if(plugin != null){
                // The entry is removed after delivery, so a plugin must register again for each
                // activity it starts.
                plugin.onActivityResult(requestCode,resultCode,data);
                callbackMap.remove(requestCode);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Uses the same history-first logic as the left title icon.
        back();
    }

    /**
     * Sticky, so an event posted before register() in onCreate is still delivered and reloads the
     * page once the WebView exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBeginRequestDataEvent(Event.BeginRequestDataEvent event) {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra(WebActivity.URL);
        statusBarColor = intent.getIntExtra(WebActivity.STATUS_BAR_COLOR, R.color.white);
        fitsSystemWindows = intent.getBooleanExtra(WebActivity.FITS_SYSTEM_WINDOWS, true);
        statusBarDarkFont = intent.getBooleanExtra(WebActivity.STATUS_BAR_DARK_FONT, true);
        ImmersionBar.with(this).statusBarColor(statusBarColor).navigationBarColor(R.color.white).fitsSystemWindows(fitsSystemWindows).statusBarDarkFont(statusBarDarkFont).init();

        setContentView(R.layout.bce_web_activity);
        initView();
        StatService.trackWebView(this, webView, webChromeClient);
    }

    @Override
    protected void onDestroy() {
        if(container != null && webView != null){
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
            webView.onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHideTitleBarEvent(Event.HideNativeTitleBarEvent event) {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSetOptionMenuEvent(Event.SetOptionMenuEvent event) {
        if (titleView != null && event != null && event.getOptionMenuInfo() != null) {
            OptionMenuInfo optionMenuInfo = event.getOptionMenuInfo();
            titleView.setRightVisible(!optionMenuInfo.isHide());
            if (!TextUtils.isEmpty(optionMenuInfo.getTitle()) && TextUtils.isEmpty(optionMenuInfo.getColor())) {
                titleView.setRightText(optionMenuInfo.getTitle());
            } else if (!TextUtils.isEmpty(optionMenuInfo.getTitle())) {
                titleView.setRightTextAndColor(optionMenuInfo.getTitle(), Color.parseColor(optionMenuInfo.getColor()));
            } else if (!TextUtils.isEmpty(optionMenuInfo.getIconUrl())) {
                titleView.setRightIcon(optionMenuInfo.getIconUrl());
            }
            this.callbackContext = optionMenuInfo.getCallbackContext();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Clears both maps, so previously created plugins are dropped and will be created again on
     * demand. A null list leaves both maps empty, and getPlugin then returns null for every
     * service.
     */
    public void registryPluginEntries(List<PluginEntry> arrays) {
        entryMap.clear();
        pluginMap.clear();
        if (null == arrays) {
            return;
        }
        for (PluginEntry entry : arrays) {
            entryMap.put(entry.getService(), entry);
        }
    }

    /**
     * Lets a plugin that starts an activity itself receive the result for requestCode through
     * onActivityResult.
     */
    public void setOnActivityResultCallBack(int requestCode, Plugin plugin) {
        callbackMap.put(requestCode, plugin);
    }
    /**
     * Registers the plugin before launching so the result, however quickly it comes back, finds
     * its receiver.
     */
    public void startActivityForResult(Plugin plugin, Intent intent, int requestCode) {
        callbackMap.put(requestCode, plugin);
        startActivityForResult(intent, requestCode);
    }


    /**
     * An empty service name or a missing WebView drops the call without any callback. The work is
     * posted to the WebView's thread. Malformed argsJson leaves the arguments null rather than
     * failing, and an unknown service answers the callback with an error.
     */
    public void execute(final String service, final String action, final String argsJson, final String callbackId) {
        if (TextUtils.isEmpty(service)) {
            return;
        }
        if (null == webView) {
            return;
        }
        final CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        webView.post(() -> {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(argsJson);
            } catch (JSONException ex) {

            }
            Plugin plugin = getPlugin(service);
            if (null != plugin) {
                plugin.execute(action, jsonObject, callbackContext);
            } else {
                callbackContext.error("调用的插件不存在！");
            }
        });
    }

    /**
     * Returns the cached plugin when one exists. Otherwise it creates one for a registered
     * service, initializes it and caches it, so each service has one plugin instance until the
     * next registryPluginEntries.
     */
    public Plugin getPlugin(String service) {
        if (TextUtils.isEmpty(service) || entryMap.isEmpty()) {
            return null;
        }
        if (pluginMap.containsKey(service)) {
            return pluginMap.get(service);
        }
        if (entryMap.containsKey(service)) {
            Plugin plugin = instantiatePlugin(service);
            if (plugin == null) {
                return null;
            }
            plugin.privateInitialize(service, plugin.webActivity);
            pluginMap.put(service, plugin);
            return plugin;
        }
        return null;
    }

    /**
     * Loads the class by name and calls its no-argument constructor; a class that is not a Plugin
     * subtype yields null. Any reflection failure becomes a RuntimeException that names the class.
     */
    private Plugin instantiatePlugin(String service) {
        String className = entryMap.get(service).getPluginClass();
        Plugin ret = null;
        try {
            Class<?> c = null;
            if (!TextUtils.isEmpty(className)) {
                c = Class.forName(className);
            }
            if (c != null && Plugin.class.isAssignableFrom(c)) {
                Plugin plugin = (Plugin) c.newInstance();
                plugin.webActivity = this;
                ret = plugin;
            }
        } catch (Exception e) {
            throw new RuntimeException(className + "instantiate failed");
        }
        return ret;
    }


}
