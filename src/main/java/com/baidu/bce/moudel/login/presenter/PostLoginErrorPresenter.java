/*
 * Sends a login error report through PostLoginErrorModel and subscribes to the result. A
 * successful response is only logged. Once the stream completes, the shared App.errorInfo report
 * is emptied. After an error only the base handling runs, so the report keeps its values.
 */
package com.baidu.bce.moudel.login.presenter;

import android.util.Log;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.entity.ErrorPostRequest;
import com.baidu.bce.moudel.login.model.PostLoginErrorModel;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class PostLoginErrorPresenter extends BasePresenter<Object> {
    private PostLoginErrorModel model = new PostLoginErrorModel();

    public void postLoginErrorModel(ErrorPostRequest errorPostRequest) {
        this.model.postLoginError(errorPostRequest).compose(io_main()).subscribe(new BceSubscriber<Response<Object>>() {
            public void onComplete() {
                super.onComplete();
                // Clears the global App.errorInfo rather than the request passed in. RxJava never
                // calls onComplete after onError, so a failed post leaves these values in place.
                App.errorInfo.clearValues();
            }

            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            public void onNext(Response<Object> response) {
                Log.d("PostLoginErrorPresenter", "onNext: success");
            }
        });
    }
}
