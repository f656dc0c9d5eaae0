package com.baidu.bce.moudel.consume;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.main.console.ConsoleModel;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class ConsumePresenter extends BasePresenter<IConsumeView> {

    private ConsoleModel consoleModel=new ConsoleModel();

    public void getV3Data() {
        consoleModel.getV3Data()
                .compose(io_main())
                .subscribe(new BceSubscriber<Response<UserInfo>>(){
                    @Override
                    public void onNext(Response<UserInfo> userInfoResponse) {
                        // A response arriving after the view has detached is dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A failed, null or empty response ends the flow silently, and the consume
                        // request is never started.
                        if (getView() == null||userInfoResponse==null||!userInfoResponse.isSuccess()||userInfoResponse.getResult()==null) {
                            return;
                        }
                        getView().onGetV3Data(userInfoResponse.getResult());
                    }
                });
    }

    public void getConsumeInfo(ConsumeInfoRequest request) {
    }
}
