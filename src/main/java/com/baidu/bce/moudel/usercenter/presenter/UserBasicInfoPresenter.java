/*
 * Presenter for the basic info screen that runs two independent requests, account detail and
 * security info, through UserBasicInfoModel. Both use io_main and deliver only non-null results to
 * an attached view. Each request can be issued on its own and in any order, since they share no
 * state here.
 */
package com.baidu.bce.moudel.usercenter.presenter;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.usercenter.entity.AccountInfo;
import com.baidu.bce.moudel.usercenter.entity.SecurityInfo;
import com.baidu.bce.moudel.usercenter.model.UserBasicInfoModel;
import com.baidu.bce.moudel.usercenter.view.IUserBasicInfoView;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

public class UserBasicInfoPresenter extends BasePresenter<IUserBasicInfoView> {

    private UserBasicInfoModel userBasicInfoModel;

    public UserBasicInfoPresenter() {
        userBasicInfoModel = new UserBasicInfoModel();
    }

    public void getAccountDetail() {
        userBasicInfoModel.getAccountDetail()
                .compose(this.<Response<AccountInfo>>io_main())
                .safeSubscribe(new BceSubscriber<Response<AccountInfo>>() {
                    @Override
                    public void onNext(Response<AccountInfo> command) {
                        // Unlike EditMessageReceiverPresenter, this does not check isSuccess. Any
                        // response with a non-null result is shown, and a null response or result
                        // is ignored with no callback.
                        if (isViewAttached() && getView() != null
                                && command != null && command.getResult() != null) {
                            getView().onGetAccountDetail(command.getResult());
                        }
                    }
                });
    }

    /**
     * Follows the same pattern as getAccountDetail; its result reaches the view through
     * onGetSecurityInfo.
     */
    public void getSecurityInfo() {
        userBasicInfoModel.getSecurityInfo()
                .compose(this.<Response<SecurityInfo>>io_main())
                .safeSubscribe(new BceSubscriber<Response<SecurityInfo>>() {
                    @Override
                    public void onNext(Response<SecurityInfo> command) {
                        // The same four-part guard applies: view attached, view non-null, response
                        // non-null and result non-null, otherwise nothing happens.
                        if (isViewAttached() && getView() != null
                                && command != null && command.getResult() != null) {
                            getView().onGetSecurityInfo(command.getResult());
                        }
                    }
                });
    }

}
