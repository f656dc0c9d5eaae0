/*
 * Links IFeedbackView and FeedbackModel: submit and uploadImage take an Observable from the model,
 * apply io_main from BasePresenter and subscribe with a BceSubscriber. In onNext only a non-null,
 * successful Response reaches the view, and only while a view is attached.
 */
package com.baidu.bce.moudel.feedback;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {

    private FeedbackModel model;

    public FeedbackPresenter() {
        model = new FeedbackModel();
    }

    public void submit(FeedbackRequest body) {
        Observable<Response<FeedbackResult>> observable = model.submit(body);
        observable.compose(io_main()).subscribe(new BceSubscriber<Response<FeedbackResult>>() {
            @Override
            public void onNext(Response<FeedbackResult> result) {
                // A response that is not successful is dropped here, so the activity neither
                // closes nor shows a success message.
                if (result != null && result.isSuccess()) {
                    if (isViewAttached() && getView() != null) {
                        getView().onSubmitSuccess();
                    }
                }
            }
        });
    }

    public void uploadImage(String name, RequestBody body) {
        Observable<Response<String>> observable = model.uploadImage(name, body);
        observable.compose(io_main()).subscribe(new BceSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> result) {
                if (result != null && result.isSuccess()) {
                    // The result string is the image URL that the activity stores for both the
                    // grid and the submitted answers.
                    String imagePath = result.getResult();
                    if (isViewAttached() && getView() != null) {
                        getView().onUploadSuccess(imagePath);
                    }
                }
            }
        });
    }
}
