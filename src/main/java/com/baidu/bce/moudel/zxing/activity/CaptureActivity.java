/*
 * Runs a QR scanner with two input paths: the live camera preview, whose decoded results arrive in
 * handleDecode through CaptureActivityHandler, and a single gallery image that onActivityResult
 * passes to deCodeQR. Both paths reject text containing any blacklist entry and otherwise hand it
 * to openBrowser. openBrowser either returns the text to the caller through setResult or opens it
 * in a VIEW chooser, and then the activity finishes. The camera opens either in onResume, when the
 * preview surface already exists, or in surfaceCreated. onPause stops the handler and closes the
 * driver. CameraManager.init in onCreate must run before any CameraManager.get() call.
 */
package com.baidu.bce.moudel.zxing.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.moudel.zxing.camera.CameraManager;
import com.baidu.bce.moudel.zxing.decoding.CaptureActivityHandler;
import com.baidu.bce.moudel.zxing.decoding.InactivityTimer;
import com.baidu.bce.moudel.zxing.view.ViewfinderView;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.engine.GlideImageEngine;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans QR codes from the camera preview or from a picture picked from the album.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Exists only after openDriver has succeeded, and is null again after onPause. A failed camera
     * open also leaves it null, so getHandler callers can receive null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Tells onResume whether it can open the camera at once or must register as a surface callback
     * and wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are set to null in onResume and never assigned anything else, so
     * CaptureActivityHandler is always built with null for them.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Cleared whenever the ringer is not in normal mode, so silent and vibrate modes get no beep.
     * Vibration is still driven separately by vibrate.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.1f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    private SurfaceView surfaceView;
    private LinearLayout llpermissionBg;
    private TextView tvPermissionTitle;
    private TextView tvPermissionContent;
    private ImageView scanLine;
    private ImageView ivFlashLight;
    /**
     * Reset to false in onPause when the driver closes, so the first tap after resuming always
     * asks for the light to turn on.
     */
    private boolean flashLightOn = false;
    public static final String BUNDLE_SCAN_RESULT_TEXT = "result_text";
    public static final int REQUEST_CODE_PICK_PICTURE = 0x123;
    public static final String IS_FIRST_USE_CAMERA = "isFirstUseCamera";
    /**
     * Matched with a case-sensitive contains() against the whole decoded text. The check runs in
     * both decode paths before openBrowser.
     */
    private String[] blacklist = {"yandex.com", "http://@www.baidu.com:@www.baidu.com"};

    private TitleView titleView;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * initView must run before getCamera, because getCamera writes into the permission overlay
     * views that initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initView();
        getCamera();
        mImmersionBar.transparentBar().fitsSystemWindows(false).statusBarDarkFont(false).init();
        CameraManager.init(this);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
        titleView.setLayoutParams(layoutParams);
        titleView.setRightText("相册", R.color.white);
        titleView.setRightClickListener(view -> getPicture());

        scanLine = findViewById(R.id.scan_line);
        surfaceView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
        ivFlashLight = findViewById(R.id.iv_flash_light);
        titleView.setTitle("扫一扫", R.color.white);
        titleView.setLeftIcon(R.drawable.icon_back);
        titleView.setLeftIconClickListener(view -> finish());
        ivFlashLight.setOnClickListener(view -> switchLight());
        llpermissionBg = findViewById(R.id.ll_permission_bg);
        tvPermissionTitle = findViewById(R.id.tv_permission_title);
        tvPermissionContent = findViewById(R.id.tv_permission_content);
    }

    /**
     * Walks the system feature list and returns true at the first FEATURE_CAMERA_FLASH entry. A
     * null list counts as no flash.
     */
    private boolean isFlashLightSupported() {
        // 检查设备是否支持闪光灯功能
        FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo featureInfo : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                    // 系统支持闪光灯功能
                    return true;
                }
            }
        }
        // 系统不支持闪光灯功能
        return false;
    }

    @SuppressLint("CheckResult")
    private void getPicture() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            llpermissionBg.setVisibility(View.GONE);
            // 已开启存储权限，直接打开相册
            DoubleList.postDoubleListInfo("photo");
            com.zhihu.matisse.Matisse.from(CaptureActivity.this)
                    .choose(com.zhihu.matisse.MimeType.ofImage())
                    .showSingleMediaType(true)
                    .capture(false)
                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.baidu.bce.provider"))
                    .countable(false)
                    .maxSelectable(1)
                    .restrictOrientation(1)
                    .thumbnailScale(0.8f)
                    .theme(com.baidu.bce.R.style.Matisse_Dracula)
                    .imageEngine(new GlideImageEngine())
                    .forResult(REQUEST_CODE_PICK_PICTURE);
        } else {
            // 未开启存储权限，申请权限
            tvPermissionTitle.setText("存储权限未开启");
            tvPermissionContent.setText("为了您使用扫码登录服务，请允许百度智能云APP读写您的相册。您可以通过系统“设置”进行权限管理。");
            // The overlay stays up while the system dialog is showing, and both outcomes of the
            // subscription hide it again.
            llpermissionBg.setVisibility(View.VISIBLE);
            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            llpermissionBg.setVisibility(View.GONE);
                            // 权限申请成功，打开相册
                            DoubleList.postDoubleListInfo("photo");
                            com.zhihu.matisse.Matisse.from(CaptureActivity.this)
                                    .choose(com.zhihu.matisse.MimeType.ofImage())
                                    .showSingleMediaType(true)
                                    .capture(false)
                                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.baidu.bce.provider"))
                                    .countable(false)
                                    .maxSelectable(1)
                                    .restrictOrientation(1)
                                    .thumbnailScale(0.8f)
                                    .theme(com.baidu.bce.R.style.Matisse_Dracula)
                                    .imageEngine(new GlideImageEngine())
                                    .forResult(REQUEST_CODE_PICK_PICTURE);
                        } else {
                            llpermissionBg.setVisibility(View.GONE);
                            // 权限申请失败，提示给用户
                            ToastUtil.show(this, "选取二维码图片识别需要读取你的图片");
                        }
                    });
        }
    }

    /**
     * Requests the camera only when it is missing. A denial just toasts and leaves the screen open
     * with no working preview. The camera itself is still opened only from onResume or
     * surfaceCreated, never from this callback.
     */
    public void getCamera() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            tvPermissionTitle.setText("相机权限未开启");
            tvPermissionContent.setText("为了您使用扫码登录服务，请允许百度智能云APP使用摄像头。您可以通过系统“设置”进行权限管理。");
            llpermissionBg.setVisibility(View.VISIBLE);
            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        llpermissionBg.setVisibility(View.GONE);
                        if (!aBoolean) {
                            ToastUtil.show(CaptureActivity.this, "没有权限访问摄像头");
                        }
                    });
        }
    }

    /**
     * The flag flips before the work starts, so it records the requested state. The CameraManager
     * call runs on a new thread each tap, which keeps the UI thread free.
     */
    private void switchLight() {
        flashLightOn = !flashLightOn;
        if (flashLightOn) {
            new Thread(() -> CameraManager.get().turnOnFlashLight()).start();
        } else {
            new Thread(() -> CameraManager.get().turnOffFlashLight()).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data is handled here. Any other request or result
        // goes straight to super.
        if (REQUEST_CODE_PICK_PICTURE == requestCode && resultCode == RESULT_OK && data != null) {
            List<String> pathList = com.zhihu.matisse.Matisse.obtainPathResult(data);
            if (null != pathList && !pathList.isEmpty()) {
                // Only the first path is decoded, which matches the picker's maxSelectable(1).
                String result = deCodeQR(pathList.get(0));
                if (!TextUtils.isEmpty(result)) {
                    boolean blocked = false;
                    for (String item : blacklist) {
                        if (result.contains(item)) {
                            blocked = true;
                            break;
                        }
                    }
                    if (blocked) {
                        Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                    } else {
                        openBrowser(result);
                    }
                    // Finishing here delivers any result that openBrowser stored with setResult.
                    finish();
                } else {
                    ToastUtil.show(CaptureActivity.this, "未识别到有效内容");
                    // Returning early keeps the activity open so the user can pick another image.
                    // This branch also skips super.onActivityResult.
                    return;
                }
            } else {
                // A null or empty path list toasts and falls through to super without finishing.
                ToastUtil.show(CaptureActivity.this, "选择图片地址无效，请重新选择");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 识别图片中二维码
     */
    public String deCodeQR(String imagePath) {
        // An empty string means failure throughout this method, and onActivityResult tests for it
        // with TextUtils.isEmpty. A missing path, an undecodable file, a decode exception and a
        // null result all return "".
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.show(CaptureActivity.this, "选择二维码路径无效");
            return "";
        }

        // 对图片进行识别，获取图片中的二维码信息
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return "";
        }
        // 获取图片的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 新建一个int数组，用来存储图片中的RGB信息
        int[] pixels = new int[width * height];
        // 将Bitmap中的像素值转换为RGB信息并存储到pixels中
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 新建一个RGBLuminanceSource对象
        com.google.zxing.RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // 将RGBLuminanceSource对象转换成二进制图片
        // 使用HybridBinarizer算法
        BinaryBitmap binarySource = new BinaryBitmap(new HybridBinarizer(source));
        // 新建一个二维码解析器
        com.google.zxing.Reader reader = new MultiFormatReader();
        // ZXing reports "no code found" by throwing, so every exception is turned into the empty
        // failure string.
        try {
            // 使用解析器解析图片中的二维码信息
            com.google.zxing.Result result = reader.decode(binarySource);
            if (result != null) {
                return result.getText();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface already exists, for example when returning from a pause without it
        // being destroyed, the camera opens now. Otherwise surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, disables the beep for this
        // resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeepSound builds the player only once, so repeated resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the driver closes. Nulling it lets initCamera
        // build a fresh handler on the next resume, since initCamera only creates one when the
        // field is null.
        if (null != handler) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        flashLightOn = false;
    }

    @Override
    public void onDestroy() {
        // Shuts the timer down before the activity is torn down. The timer is created once in
        // onCreate.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handles the scan result.
     */
    public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // Blocked and empty results show the same "Scan failed!" toast, so the user cannot tell
        // them apart.
        if (resultString.equals("")) {
            Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            for(String item : blacklist) {
                if(resultString.contains(item)) {
                    Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
            openBrowser(resultString);
        }
        finish();
    }

    /**
     * Returns Baidu https links as the result, opens other links in a browser.
     */
    private void openBrowser(String url) {
        String regex = "^https:\\/\\/(?:[\\da-zA-Z-]+\\.)+baidu\\.com(?::\\d+)?(?=[\\/?#]|$)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        // An otpauth:// code goes back too: the MFA list waits for it.
        if(matcher.find() && matcher.start() == 0 || url.startsWith("otpauth://")) {
            // The text goes back under BUNDLE_SCAN_RESULT_TEXT with RESULT_OK. The caller's
            // finish() is what actually delivers it.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_SCAN_RESULT_TEXT, url);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // startActivity would throw ActivityNotFoundException when nothing handles the URI.
            // Resolving first turns that case into a toast instead.
            if(intent.resolveActivity(getPackageManager()) != null) {
                intent.resolveActivity(getPackageManager());
                startActivity((Intent.createChooser(intent, "请选择浏览器")));
            } else {
                ToastUtil.show(CaptureActivity.this, "链接错误或无浏览器");
            }
        }
    }

    /**
     * Opens the camera driver and creates the decode handler.
     */
    private void initCamera(SurfaceHolder holder) {
        // Any IO or runtime failure while opening returns quietly and leaves handler null. No
        // decoding then happens until a later resume succeeds.
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only on the first creation. The scan-line animation below restarts on
        // every call.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        // Fallback travel height, used when getFramingRect throws NullPointerException.
        int cameraFramingRectHeight = 750;
        try {
            cameraFramingRectHeight = CameraManager.get().getFramingRect().height();
        } catch (NullPointerException e) {

        }
        // All coordinates are absolute pixels, and only the end Y is non-zero. With a 600 px
        // framing rect and a 4 px line, the line travels 600 − 4 − 70 = 526 px. If the line has
        // not been laid out yet, its height reads 0 and the travel becomes 530 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0, 0, 0, 0, cameraFramingRectHeight - scanLine.getHeight() - 70);
        translateAnimation.setDuration(3000);
        // The animation repeats indefinitely, so the line keeps sweeping over 3 seconds per pass
        // at a constant speed until the view goes away.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(translateAnimation);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for a new surface instead of opening the
        // camera on a dead holder.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Skips setup when the beep is off or a player already exists. An IOException leaves the
        // player null, and playBeepSoundAndVibrate then simply stays silent.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            // The descriptor is closed once setDataSource has taken the offset and length it
            // needs.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * The beep needs both the flag and a prepared player. Vibration depends only on vibrate, which
     * onResume always sets true, so it also runs in silent ringer mode.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if(vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
