/*
 * Posts a login report through PostLoginErrorModel, running it on the io_main scheduler pair from
 * BasePresenter. On completion it clears the app-wide App.errorInfo, not the argument, so the
 * reset affects the argument only when it is that same object. On error the values stay in place.
 */
package com.baidu.bce.moudel.login.presenter;

import android.util.Log;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.entity.LoginPsotInfo;
import com.baidu.bce.moudel.login.model.PostLoginErrorModel;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class PostLogInInfoPresenter extends BasePresenter<Object> {

    private PostLoginErrorModel model = new PostLoginErrorModel();

    public void postLoginErrorModel(LoginPsotInfo loginPsotInfo) {
        model.postLoginError(loginPsotInfo).compose(io_main())
                .subscribe(new BceSubscriber<Response<Object>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Reached only after the stream completes; a failed post leaves the stored
                        // values in place.
                        App.errorInfo.clearValues();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<Object> bceResponse) {
                        // The response body is not inspected; any response that arrives is only
                        // logged.
                        Log.d("PostLoginErrorPresenter", "onNext: success");
                    }
                });

    }

}
