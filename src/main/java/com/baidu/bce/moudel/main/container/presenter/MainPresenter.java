/*
 * Runs the main screen's startup checks and reports each result to IMainView. The account-status
 * check bypasses MainModel and sends a raw OkHttp request. It parses the JSON reply, records the
 * request id, login type, passport id and a message in the shared App.errorInfo, and then posts
 * that record. The other checks go through MainModel, composed with io_main() from BasePresenter.
 * They call the view only while it is attached, except getIAMAuthInfo.
 */
package com.baidu.bce.moudel.main.container.presenter;

import android.text.TextUtils;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.presenter.PostLogInInfoPresenter;
import com.baidu.bce.moudel.main.container.model.MainModel;
import com.baidu.bce.moudel.main.container.view.IMainView;
import com.baidu.bce.moudel.main.entity.AccountStatus;
import com.baidu.bce.moudel.main.entity.AgreeContractRequest;
import com.baidu.bce.moudel.main.entity.ContractStatus;
import com.baidu.bce.moudel.main.entity.IAMAuthInfo;
import com.baidu.bce.moudel.main.entity.UpdateInfo;
import com.baidu.bce.moudel.main.entity.VerifyStatus;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.HttpManager;
import com.baidu.bce.network.response.Response;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.sapi2.SapiAccountManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<IMainView> {

    private MainModel mainModel;

    public MainPresenter() {
        mainModel = new MainModel();
    }

    public void checkAccountStatus() {

        // Posts an empty body through the shared OkHttp client. enqueue returns at once, and the
        // outcome arrives in one of the two callbacks below, on an OkHttp thread.
        HttpManager.getOkHttpClient().newCall(new Request.Builder()
                .url("https://console.bce.baidu.com/api/iam/account/activate/status")
                .addHeader("BASE_URL_TYPE", "COMMON_BASE_URL_HEADER")
        .post(RequestBody.create(MediaType.parse(""), ""))
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on its own thread; the view is told on the main one.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            if (isViewAttached() && getView() != null) {
                                getView().onGetAccountStatusFailed();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // OkHttp returns null when the header is absent, so a null request id is
                        // stored in that case.
                        String requestID = response.header("X-Bce-Request-Id");
                        App.errorInfo.setRequestId(requestID);
                        App.errorInfo.setLoginType("ISACTIVE");

                        // Falls back to the stored "uc_id" long when the session uid is null or
                        // empty, turned into text, so a stored 123 becomes "123".
                        String passId = SapiAccountManager.getInstance().getSession("uid");
                        if (TextUtils.isEmpty(passId)) {
                            passId = SpUtil.getLong("uc_id") + "";

                        }
                        App.errorInfo.setPassportId(passId);
                        // With a null body, no view callback fires, but the error info is still
                        // posted at the end.
                        if (null != response.body()) {
                            // Reads the whole body into memory. An OkHttp body can be consumed
                            // only once.
                            String bodyString = response.body().string();
                            AccountStatus status = new AccountStatus();
                            try {
                                JSONObject jsonObject = new JSONObject(bodyString);
                                // A missing or non-boolean "success" throws JSONException. The
                                // view is then told of the failure, and the error info is still
                                // posted below.
                                boolean success = jsonObject.getBoolean("success");
                                // optJSONObject gives null when "result" is absent or is not an
                                // object. The status then keeps whatever value AccountStatus
                                // starts with.
                                JSONObject statusObject = jsonObject.optJSONObject("result");
                                // a failed response may carry no result object
                                if (statusObject != null) {
                                    status.setStatus(statusObject.getBoolean("status"));
                                }
                                // The view is read and checked here on the network thread. The
                                // lambdas posted below call this same reference without checking
                                // again.
                                IMainView view = getView();
                                if (isViewAttached() && view != null) {
                                    if (success) {
                                        AndroidSchedulers.mainThread().scheduleDirect(() -> view.onGetAccountStatus(status));
                                        // The message is set only while the view is attached, so a
                                        // detached view leaves the previous message in place.
                                        App.errorInfo.setErrorMsg("激活状态 = " + status.getStatus());
                                    } else {
                                        AndroidSchedulers.mainThread().scheduleDirect(view::onGetAccountStatusFailed);
                                        App.errorInfo.setErrorMsg("获取激活状态失败");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                    if (isViewAttached() && getView() != null) {
                                        getView().onGetAccountStatusFailed();
                                    }
                                });
                            }
                        }
                        // Reached after every onResponse path: success, failure, parse error or
                        // null body. It is not reached from onFailure. App.errorInfo is shared
                        // application state, filled in the steps above.
                        new PostLogInInfoPresenter().postLoginErrorModel(App.errorInfo);


                    }
                });
    }


    public void checkUpdate() {
        // The result reaches the view only when the call succeeded and carried a non-null result.
        // Any other reply is dropped.
        mainModel.checkUpdate().compose(io_main())
                .subscribe(new BceSubscriber<Response<UpdateInfo>>() {
                    @Override
                    public void onError(Throwable t) {
                        // Defers entirely to BceSubscriber, so the view hears nothing of the
                        // error.
                        super.onError(t);
                    }

                    @Override
                    public void onNext(Response<UpdateInfo> response) {
                        if (isViewAttached() && getView() != null && response.isSuccess() && response.getResult() != null) {
                            getView().onGetUpdateResult(response.getResult());
                        }
                    }
                });
    }

    public void agreeContract(AgreeContractRequest request) {
        // The reply is ignored. Errors fall to BceSubscriber's own handling.
        mainModel.agreeContract(request).compose(io_main())
                .subscribe(new BceSubscriber<Response>() {
                    @Override
                    public void onNext(Response response) {
                    }
                });
    }

    public void checkContractStatus() {
        mainModel.checkContractStatus().compose(io_main())
                .subscribe(new BceSubscriber<Response<ContractStatus>>() {
                    @Override
                    public void onNext(Response<ContractStatus> response) {
                        // Passes the result even when it is null or the response reports failure.
                        // The view must cope with both cases.
                        if (isViewAttached() && getView() != null && response != null) {
                            getView().onGetContractStatus(response.getResult());
                        }
                    }
                });
    }

    public void checkVerifyStatus() {
        mainModel.checkVerifyStatus().compose(io_main())
                .subscribe(new BceSubscriber<Response<VerifyStatus>>() {
                    // Does not call super.onError, unlike checkUpdate. The view is told of the
                    // failure instead.
                    @Override
                    public void onError(Throwable t) {
                        if (isViewAttached() && getView() != null) {
                            getView().onGetVerifyStatusFailed();
                        }
                    }

                    @Override
                    public void onNext(Response<VerifyStatus> response) {
                        if (isViewAttached() && getView() != null) {
                            // A null or unsuccessful response reaches the view the same way a
                            // network error does.
                            if (response != null && response.isSuccess()) {
                                getView().onGetVerifyStatus(response.getResult());
                            } else {
                                getView().onGetVerifyStatusFailed();
                            }
                        }
                    }
                });
    }

    public void getIAMAuthInfo(){
        mainModel.getIAMAuthInfo().compose(io_main())
                .subscribe(new BceSubscriber<Response<IAMAuthInfo>>() {

                    @Override
                    public void onNext(Response<IAMAuthInfo> response) {
                        // Only a non-null result reaches the view. A null response or null result
                        // is dropped without any callback.
                        if (response != null && response.getResult() != null) {
                            getView().onGetIAMAuthInfo(response.getResult());
                        }
                    }
                });
    }
}
