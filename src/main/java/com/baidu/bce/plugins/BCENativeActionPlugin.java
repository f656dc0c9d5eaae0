/*
 * Bridges actions sent by the web page to native work: execute switches on the action name and
 * hands the JSON data and the page's CallbackContext to a handler for payment, face verification,
 * opening pages, the option menu or the title bar. pluginInitialize must run before an "alipay"
 * action, because it creates the thread pool the payment runs on. The face check is a chain of
 * asynchronous steps: fetch parameters, request permissions, show a timed full-screen dialog, run
 * BaiduRIM liveness, upload the captured image and open the redirect page. The last
 * CallbackContext passed to execute is kept in a field so onActivityResult can answer the
 * contact-list page later. Menu and title-bar actions are posted to the default EventBus and
 * handled elsewhere.
 */
package com.baidu.bce.plugins;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.alipay.sdk.app.PayTask;
import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.event.Event;
import com.baidu.bce.moudel.record.activity.WebsiteContactListActivity;
import com.baidu.bce.moudel.record.entity.FaceParamResponse;
import com.baidu.bce.moudel.record.entity.RecognitionInitiateRequest;
import com.baidu.bce.moudel.record.model.RecognitionModel;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.plugins.entity.OptionMenuInfo;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.Base64Utils;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.web.CallbackContext;
import com.baidu.bce.web.Plugin;
import com.baidu.fsg.api.BaiduRIM;
import com.baidu.mobstat.StatService;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与H5交互的插件 主要用于提供服务-app界面的一些功能例如 支付 、人脸验证等功能
 *
 */
public class BCENativeActionPlugin extends Plugin {
    /**
     * Request code given to startActivityForResult for the website contact list; onActivityResult
     * matches on it to send the outcome back to the page.
     */
    private static final int REQUEST_CODE_QUALIFY_SUCCESS = 100;

    //支付宝
    private static final String ACTION_ALI_PAY = "alipay";

    //ICP身份认证
    private static final String ACTION_ICP_LIVING = "icpLivingBody";
    //用app打开一个新的页面
    private static final String ACTION_OPEN_NEW_ACTION = "openNewAction";
    //用自定义webView打开网页
    public final static String ACTION_OPEN_NEW_WEB_VIEW = "openNewWebView";
    //返回本地
    private static final String ACTION_BACK_TO_NATIVE = "backToNative";

    /**
     * Action name that opens the website contact list handled by openWebsiteQualifyView.
     */
    private static final String ACTION_START_QUALIFY_LIST = "startWebPicQualifyList";

    //设置右上角按钮文案和点击回调
    public final static String ACTION_SET_OPTION_MENU = "setOptionMenu";
    //隐藏页面Native标题栏
    public final static String ACTION_HIDE_NATIVE_TITLE_BAR = "hideNativeTitleBar";

    /**
     * Created in pluginInitialize; aliPay uses it so the blocking payV2 call runs off the UI
     * thread.
     */
    private ExecutorService executorService;
    /**
     * Replaced on every execute call, so a later result from the contact list answers whichever
     * action the page sent last.
     */
    private CallbackContext callbackContext;

    /**
     * Null or empty data returns without calling the callback at all, so the page gets no answer
     * in that case.
     */
    private void aliPay(JSONObject data, final CallbackContext callbackContext) {
        if (data == null || data.length() <= 0) {
            return;
        }
        final String orderInfo = data.optString("payInfo");

        // webActivity is needed because PayTask is built from it and the toasts are shown on it.
        if (TextUtils.isEmpty(orderInfo) || webActivity == null) {
            callbackContext.error("参数为空！");
            return;
        }
        // payV2 blocks until the payment flow ends, which is why it runs on the pool and not on
        // the UI thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(webActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // A null result map is reported to the page as an error; any non-null map counts
                // as a completed call.
                if (result != null) {
                    final String resultStatus = result.get("resultStatus");

                    // 判断resultStatus 为9000则代表支付成功
                    webActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(resultStatus, "9000")) {
                                ToastUtil.show(webActivity, "充值成功");
                                StatService.onEvent(App.getApp(), "web_payment", "h5支付成功");
                            } else {
                                // On any status other than 9000 the SDK's memo text is shown when
                                // present, otherwise a generic failure message.
                                if (!TextUtils.isEmpty(result.get("memo"))) {
                                    ToastUtil.show(webActivity, result.get("memo"));
                                } else {
                                    ToastUtil.show(webActivity, "充值失败");
                                }
                            }

                        }
                    });
                    // The page receives resultStatus through success whatever its value, so the
                    // page must test it for 9000 itself.
                    callbackContext.success(resultStatus);
                } else {
                    callbackContext.error("支付异常！");
                }
            }
        });
    }

    /**
     * No callback is invoked on any path here; the page sees the outcome only through toasts and
     * the redirect that toQualify opens.
     */
    private void icpLivingBody(JSONObject data, final CallbackContext callbackContext) {
        if (data == null || data.length() <= 0) {
            return;
        }

        // optString yields an empty string for a missing key, so absent values flow on as empty
        // strings, not nulls.
        final String chargePersonUuid = data.optString("chargePersonUuid");
        final String orderUuid = data.optString("orderUuid");
        final String redirectUrl = data.optString("redirectUrl");

        RecognitionModel model = new RecognitionModel();
        // ioMain runs the request on the io scheduler and delivers onNext on the main thread, so
        // the dialog and toasts below may touch views directly.
        model.getRecognition(new RecognitionInitiateRequest(chargePersonUuid, "1"))
                .compose(ioMain())
                .subscribe(new BceSubscriber<Response<FaceParamResponse>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onNext(final Response<FaceParamResponse> response) {
                        if (response != null && response.isSuccess()) {
                            RxPermissions rxPermissions = new RxPermissions(webActivity);
                            // granted is true only when all three permissions are granted;
                            // refusing any one of them shows the camera toast and stops.
                            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            // The window size is set to match the parent so the
                                            // full_screen_dialog style covers the whole screen.
                                            final Dialog dialog = new Dialog(webActivity, R.style.full_screen_dialog);
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT);
                                            View view = LayoutInflater.from(webActivity).inflate(R.layout.attention_live, null);
                                            final TitleView dialogTitleView = view.findViewById(R.id.title_view);
                                            final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                                            dialog.setContentView(view);
                                            dialogTitleView.setTitle("人脸核验");
                                            dialogTitleView.setLeftIconClickListener(v -> dialog.dismiss());
                                            // The Timer runs its task on its own background
                                            // thread, separate from the UI thread.
                                            final Timer timer = new Timer();
                                            final TimerTask task = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // Each 10 ms tick adds 10, so 5000 is reached after
                                                    // 500 ticks, about five seconds; only then is the
                                                    // timer cancelled and toQualify started.
                                                    if (progressBar.getProgress() < 5000) {
                                                        progressBar.setProgress(progressBar.getProgress() + 10);
                                                    } else {
                                                        timer.cancel();
                                                        toQualify(response.getResult(), orderUuid, redirectUrl);
                                                        // The dialog is closed one second after liveness
                                                        // starts, posted through the title view so dismiss
                                                        // runs on the UI thread.
                                                        dialogTitleView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dialog.dismiss();
                                                            }
                                                        }, 1_000);
                                                    }
                                                }
                                            };
                                            // The countdown starts only once the dialog is on
                                            // screen, and progress is reset to 0 each time.
                                            dialog.setOnShowListener(dialog1 -> {
                                                progressBar.setProgress(0);
                                                timer.schedule(task, 0, 10);
                                            });
                                            // Closing the dialog early, for example with the back
                                            // icon, cancels the timer, so toQualify never runs for
                                            // that dialog.
                                            dialog.setOnDismissListener(dialog12 -> {
                                                timer.cancel();
                                            });
                                            dialog.show();
                                        } else {
                                            ToastUtil.show(webActivity, "实人认证需要使用您的相机拍照录像");
                                        }
                                    });
                        } else {
                            ToastUtil.show(webActivity, "获取配置信息失败");
                        }
                    }
                });
    }

    /**
     * The URL is handed to whatever app handles ACTION_VIEW; resolveActivity returns null when no
     * such app exists, and then only a toast is shown.
     */
    private void openNewAction(JSONObject data, CallbackContext callbackContext) {
        if (data == null || data.length() <= 0) {
            return;
        }
        String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            callbackContext.error("参数解析异常");
            return;
        }
        if (webActivity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(webActivity.getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastUtil.show(webActivity, "浏览器不支持");
            }
        }
    }

    /**
     * The page opens inside the app's CordovaWebActivity with a white status bar and dark
     * status-bar text; request code 0 is not matched in onActivityResult.
     */
    private void openNewWebView(JSONObject data, CallbackContext callbackContext) {
        if (data == null || data.length() <= 0) {
            return;
        }
        final String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            callbackContext.error("参数解析异常");
            return;
        }
        if (webActivity != null) {
            Intent intent = new Intent(webActivity, CordovaWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 打开选择待认证代理记录页面
     */
    private void openWebsiteQualifyView(JSONObject data, CallbackContext callbackContext) {
        // The page's key orderId is passed on under the extra name order_id.
        final String orderUuid = data.optString("orderId");
        if (TextUtils.isEmpty(orderUuid)) {
            callbackContext.error("参数解析异常");
            return;
        }
        if (webActivity != null) {
            Intent intent = new Intent(webActivity, WebsiteContactListActivity.class);
            intent.putExtra("order_id", orderUuid);
            // The contact list's result comes back through onActivityResult with
            // REQUEST_CODE_QUALIFY_SUCCESS.
            startActivityForResult(intent, REQUEST_CODE_QUALIFY_SUCCESS);
        }
    }

    /**
     * js调用此方法，设置原生的右上角的菜单按钮，并设置监听
     */
    private void setOptionMenu(JSONObject data, CallbackContext callbackContext) {
        // Missing keys become empty strings, and a missing hide flag becomes false.
        String title = data.optString("title");
        String color = data.optString("color");
        String iconUrl = data.optString("iconUrl");
        boolean hide = data.optBoolean("hide");
        OptionMenuInfo optionMenuInfo = new OptionMenuInfo();
        optionMenuInfo.setColor(color);
        optionMenuInfo.setHide(hide);
        optionMenuInfo.setTitle(title);
        optionMenuInfo.setIconUrl(iconUrl);
        // The page's callback travels inside the event, so whoever handles the menu can answer the
        // page when the button is used.
        optionMenuInfo.setCallbackContext(callbackContext);
        EventBus.getDefault().post(new Event.SetOptionMenuEvent(optionMenuInfo));
    }

    /**
     * Builds the BaiduRIM liveness request from the fetched face parameters, then uploads the
     * captured image and opens the redirect page on success.
     */
    private void toQualify(final FaceParamResponse result, final String orderUuid, final String redirectUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "startLivenessRecognize");
        params.put("recogType", "certinfo");
        params.put("realName", result.getName());
        params.put("idCardNo", result.getCertificateNumber());
        params.put("exuid", result.getChargePersonUuid());
        params.put("showGuidePage", "0");
        params.put("imageFlag", "2");
        params.put("spParams", result.getVerifyToken());
        params.put("recordLiveness", "1");
        params.put("randomLiveness", "1");
        params.put("recordAudio", "1");
        params.put("recordVideo", "1");
        params.put("randomAction", "1"); //活体检测随机动作开关
        // The result callback is ignored once the activity is finishing, since every branch below
        // shows a toast or navigates from it.
        BaiduRIM.getInstance().accessRimService(webActivity, params, (resultCode, resultMap) -> {
            if (webActivity.isFinishing()) {
                return;
            }
            if (resultMap != null) {
                try {
                    // The "result" entry is a JSON string; both callbackkey and originimage must
                    // be non-empty, whatever the result code, or the user is asked to retry.
                    String jsonResult = (String) resultMap.get("result");
                    if (!TextUtils.isEmpty(jsonResult)) {
                        JSONObject obj = new JSONObject(jsonResult);
                        String callbackkey = obj.optString("callbackkey");
                        String originimage = obj.optString("originimage");

                        if (TextUtils.isEmpty(callbackkey)
                                || TextUtils.isEmpty(originimage)) {
                            ToastUtil.show(webActivity, "未能识别到图像，请重试");
                            return;
                        }

                        // Only result code 0 proceeds to upload; -302 gets its own message and
                        // every other code gets a generic failure toast.
                        if (resultCode == 0) {
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            // The base64 image is decoded to a Bitmap and re-encoded as JPEG at
                            // quality 100, then sent as form part "file" named image.jpeg.
                            Bitmap originImg = Base64Utils.getBase64Bitmap(originimage);
                            originImg.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            byte[] originResult = output.toByteArray();

                            MultipartBody.Part file = MultipartBody.Part.createFormData("file", "image.jpeg",
                                    RequestBody.create(MediaType.parse("multipart/form-data"), originResult));

                            RecognitionModel recognitionModel = new RecognitionModel();
                            recognitionModel.uploadFaceImage(result.getAuthLogUuid(), callbackkey, file)
                                    .compose(ioMain())
                                    .subscribe(new BceSubscriber<Response<Object>>() {
                                        @Override
                                        public void onNext(Response<Object> response) {
                                            if (response.isSuccess()) {
                                                // The current page finishes before the redirect
                                                // opens, so the user cannot go back to the
                                                // verification page.
                                                webActivity.finish();
                                                // Because "?" is always appended, redirectUrl is
                                                // expected to have no query of its own; for example
                                                // "/done" with order "o1" and auth log "a1" gives
                                                // "/done?bId=o1&aId=a1&source=1".
                                                AppUtil.newShowWebPage(webActivity, redirectUrl + "?bId=" + orderUuid + "&aId=" + result.getAuthLogUuid() + "&source=1");
                                            } else {
                                                // A failed upload shows the message's global text,
                                                // or an empty toast when the response has no
                                                // message.
                                                String message = response.getMessage() != null ? response.getMessage().getGlobal() : "";
                                                ToastUtil.show(webActivity, message);
                                            }

                                        }
                                    });
                        } else if (resultCode == -302) {
                            ToastUtil.show(webActivity, "活体认证失败，请确认比对人和网站负责人证件是否为同一个人");
                        } else {
                            ToastUtil.show(webActivity, "活体认证失败");
                        }
                    } else {

                        // With no result string, the SDK's retMsg is shown if it has one;
                        // otherwise nothing is shown.
                        String retMsg = (String) resultMap.get("retMsg");
                        if (!TextUtils.isEmpty(retMsg)) {
                            ToastUtil.show(webActivity, retMsg);
                        }
                    }

                } catch (JSONException e) {
                    // Unparseable result JSON gets the same retry message as a missing image.
                    ToastUtil.show(webActivity, "未能识别到图像，请重试");
                }
            }
        });

    }

    /**
     * Empty and unknown action names do nothing; the callback is stored before dispatch so
     * onActivityResult can reach it.
     */
    @Override
    public void execute(String action, JSONObject data, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        this.callbackContext = callbackContext;
        switch (action) {
            case ACTION_ALI_PAY: {
                aliPay(data, callbackContext);
                break;
            }
            case ACTION_BACK_TO_NATIVE: {
                // backToNative closes the web page unless it is already closing, and sends no
                // callback.
                if (webActivity != null && !webActivity.isFinishing()) {
                    webActivity.finish();
                }
                break;
            }
            case ACTION_ICP_LIVING: {
                icpLivingBody(data, callbackContext);
                break;
            }
            case ACTION_OPEN_NEW_ACTION: {
                openNewAction(data, callbackContext);
                break;
            }
            case ACTION_OPEN_NEW_WEB_VIEW: {
                openNewWebView(data, callbackContext);
                break;
            }
            case ACTION_START_QUALIFY_LIST: {
                openWebsiteQualifyView(data, callbackContext);
                break;
            }
            case ACTION_SET_OPTION_MENU: {
                setOptionMenu(data, callbackContext);
                break;
            }
            //js调用此方法 隐藏标题栏
            case ACTION_HIDE_NATIVE_TITLE_BAR: {
                // Posts an event with no payload; the title bar itself is hidden by whoever
                // subscribes to it.
                EventBus.getDefault().post(new Event.HideNativeTitleBarEvent());
                break;
            }
        }

    }

    /**
     * Shared by both network calls in this class: upstream work on Schedulers.io, results on the
     * Android main thread.
     */
    public <T> ObservableTransformer<T, T> ioMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the contact-list request code is handled; other codes, such as 0 from
        // openNewWebView, are ignored.
        switch (requestCode) {
            case REQUEST_CODE_QUALIFY_SUCCESS:
                // The page receives {"type":"next"} when the contact list returns RESULT_OK and
                // {"type":"previous"} for any other result, including back or cancel.
                JSONObject result = new JSONObject();
                try
                {
                    //用户认证成功
                    if (resultCode == Activity.RESULT_OK) {
                       result.put("type","next"); //下一步
                    } else {
                        result.put("type","previous");//上一步
                    }
                }
                catch (JSONException e)
                {
                    callbackContext.success(result);
                }
                callbackContext.success(result);
                break;
        }
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // Cached pool: threads are made on demand and reused, so several payments can run at once.
        executorService = Executors.newCachedThreadPool();
    }


}
