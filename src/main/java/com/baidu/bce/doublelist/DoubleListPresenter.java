/*
 * Subscribes to DoubleListModel's upload, using io_main from BasePresenter to choose threads, and
 * only logs the outcome; nothing is returned to the caller.
 */
package com.baidu.bce.doublelist;

import android.util.Log;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class DoubleListPresenter extends BasePresenter {
    DoubleListModel model = new DoubleListModel();

    public void collectDoubleList(DoubleListRequest request) {
        model.collectDoubleList(request)
                .compose(io_main())
                .subscribe(new BceSubscriber<Response<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("DoubleListPresenter", "DoubleList error:" + e.getMessage());
                        // Passes the error on, so BceSubscriber's own error handling still runs
                        // after the log line.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        Log.d("DoubleListPresenter", "DoubleList onNext: success");
                    }
                });
    }
}
