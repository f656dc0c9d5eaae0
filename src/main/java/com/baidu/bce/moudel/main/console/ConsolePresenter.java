/*
 * Loads the console screen's data: alarms, the expiring-resource count, IAM policies, the open
 * ticket count and the user's product list, each through one request whose result is reduced and
 * passed to IConsoleView. Every view callback is guarded by isViewAttached and getView. When the
 * alarm, expiry, ticket or product request fails, the view gets onLoadComplete and then
 * onNetWorkError after BceSubscriber's own onError. The policy request reports its error text
 * instead. getProducts merges the recommended catalogue with the user's active services and sorts
 * the result.
 */
package com.baidu.bce.moudel.main.console;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.baidu.bce.base.BasePresenter;
import com.baidu.bce.moudel.main.entity.AlarmDataRequest;
import com.baidu.bce.moudel.main.entity.AlarmDataResponse;
import com.baidu.bce.moudel.main.entity.BCEProduct;
import com.baidu.bce.moudel.main.entity.CountByExpireInDaysRequest;
import com.baidu.bce.moudel.main.entity.ProductPolicy;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.moudel.ticket.entity.IssueTicket;
import com.baidu.bce.moudel.ticket.entity.TicketListRequest;
import com.baidu.bce.moudel.ticket.model.TicketModel;
import com.baidu.bce.network.BceSubscriber;
import com.baidu.bce.network.response.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConsolePresenter extends BasePresenter<IConsoleView> {
    private ConsoleModel model = new ConsoleModel();

    public void getBcmAlarms() {
        // Requests alarms with the fixed type "BCM".
        AlarmDataRequest request = new AlarmDataRequest("BCM");
        model.getBcmAlarms(request).compose(io_main()).subscribe(new BceSubscriber<Response<List<AlarmDataResponse>>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    getView().onNetWorkError();
                }
            }

            @Override
            public void onNext(Response<List<AlarmDataResponse>> alarmDataResponse) {
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    // An unsuccessful or null response ends loading without delivering alarms.
                    if (alarmDataResponse != null && alarmDataResponse.isSuccess()) {
                        getView().onGetBcmAlarms(alarmDataResponse.getResult());
                    }
                }
            }
        });
    }

    public void getCountByExpire() {
        // Counts resources expiring within ConsoleModel.DEFAULT_DAYS days, then hands the response
        // to doAfterSuccess.
        new ConsoleModel().getCountByExpire(new CountByExpireInDaysRequest(ConsoleModel.DEFAULT_DAYS)).compose(io_main()).subscribe(new BceSubscriber<Response<Map>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    getView().onNetWorkError();
                }
            }

            @Override
            public void onNext(Response<Map> countData) {
                // A null response skips doAfterSuccess, so the view gets no callback for it, not
                // even onLoadComplete.
                if (countData != null) {
                    doAfterSuccess(countData);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void getIamPolicyList() {
        // Personal policies come first, then group policies. isSuccess is not checked, so any page
        // results a response carries are included, and null parts add nothing.
        Observable.zip(model.getPolicies(), model.getGroupPolicies(), (policyResponse, groupPolicyResponse) -> {
                    List<ProductPolicy> policyList = new ArrayList<>();
                    if (policyResponse != null) {
                        if (policyResponse.getPage() != null) {
                            if (policyResponse.getPage().getResult() != null) {
                                policyList.addAll(policyResponse.getPage().getResult());
                            }
                        }
                    }
                    if (groupPolicyResponse != null) {
                        if (groupPolicyResponse.getPage() != null) {
                            if (groupPolicyResponse.getPage().getResult() != null) {
                                policyList.addAll(groupPolicyResponse.getPage().getResult());
                            }
                        }
                    }
                    return policyList;
                }
        ).compose(io_main()).subscribe(productPolicies -> {
            if (isViewAttached() && getView() != null) {
                getView().onLoadComplete();
                getView().onGetIamPolicyList(productPolicies);
            }
        }, throwable -> {
            if (isViewAttached() && getView() != null) {
                getView().onLoadComplete();
                // The failure path reports the throwable's localized message, which may be null.
                getView().onGetIamPolicyListFailed(throwable.getLocalizedMessage());
            }
        });
    }

    public void getOnGoingTickets() {
        TicketListRequest request = new TicketListRequest();
        request.setKeyword("");
        request.setKeywordType("STATUS");
        request.setPageNo(1);
        request.setPageSize(30);
        request.setTicketNo("");
        request.setStatus("进行中");
        // Fetches the open ticket counts; the view receives their sum.
        new TicketModel().getOnProcessTickets().compose(io_main()).subscribe(new BceSubscriber<Response<IssueTicket>>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    getView().onNetWorkError();
                }
            }

            @Override
            public void onNext(Response<IssueTicket> ticketListResponse) {
                if (isViewAttached() && getView() != null) {
                    // ticketListResponse is used without a null check.
                    if (ticketListResponse.isSuccess()) {
                        if (ticketListResponse.getResult() != null) {
                            IssueTicket ticket = ticketListResponse.getResult();

                            // The three status counts are summed; for example, 2 processing, 1
                            // waiting for feedback and 0 waiting for confirm report 3.
                            getView().onGetTicketsCount(ticket.getProcessing() + ticket.getWaitingForFeedback() + ticket.getWaitingForConfirm());
                        }
                    }
                }
            }
        });
    }

    public void getProducts() {
        model.getV3Data().compose(io_main()).subscribe(new BceSubscriber<Response<UserInfo>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    getView().onNetWorkError();
                }
            }

            @Override
            public void onNext(Response<UserInfo> userInfoResponse) {
                List<BCEProduct> products = new ArrayList<>();
                List<BCEProduct> myActiveServiceList = new ArrayList<>();
                List<BCEProduct> myNotActiveServiceList = new ArrayList<>();
                List<String> allCurrentServiceType = new ArrayList<>();
                // The response itself is not null-checked; a null result skips the merge and
                // leaves products empty.
                UserInfo userInfo = userInfoResponse.getResult();
                if (userInfo != null) {
                    // Comma-separated service types, matched exactly; "BCC,BOS" gives [BCC, BOS],
                    // and a space after a comma would stop a type from matching.
                    List<String> activeServicesType = Arrays.asList(userInfo.getActiveService().split(","));
                    List<UserInfo.Service> userServices = userInfo.getServices();
                    // Each recommended product is marked activated by membership in the active
                    // list and goes into the matching bucket.
                    List<BCEProduct> bceProducts = ProductProvider.getRecommendProducts();

                    for (BCEProduct product : bceProducts) {
                        allCurrentServiceType.add(product.getServiceType());

                        if (activeServicesType.contains(product.getServiceType())) { //已开通
                            product.setActivated(true);
                            myActiveServiceList.add(product);
                        } else {     //未订购
                            product.setActivated(false);
                            myNotActiveServiceList.add(product);
                        }
                    }

                    // Active services outside the recommended list are added only if getServiceUrl
                    // finds a non-empty URL; otherwise they are dropped.
                    for (String serviceType : activeServicesType) { //没有在推荐列表中的，加进来
                        if (!allCurrentServiceType.contains(serviceType)) {
                            String url = getServiceUrl(serviceType, userServices);
                            if (!TextUtils.isEmpty(url)) {
                                BCEProduct product = new BCEProduct();
                                product.setServiceType(serviceType);
                                product.setServiceDisplayName(ProductProvider.getServiceNameByType(serviceType, userServices));
                                // The icon name is the upper-cased service type, so "bcc" maps to
                                // BCC.png.
                                product.setIcon(String.format("https://bce.bdstatic.com/bce-app/icons/%s.png", serviceType.toUpperCase()));
                                product.setUrl(url);
                                product.setActivated(true);
                                product.setOrder(1000);
                                myActiveServiceList.add(product);
                            }
                        }
                    }

                    // Active products are placed ahead of inactive ones, but the sort that follows
                    // decides the final order through BCEProduct's own comparison.
                    products.addAll(myActiveServiceList);
                    products.addAll(myNotActiveServiceList);

                    Collections.sort(products);
                }


                if (isViewAttached() && getView() != null) {
                    getView().onLoadComplete();
                    // With no user info the view gets only onLoadComplete, not an empty product
                    // list.
                    if (userInfo != null) {
                        getView().onGetProducts(products, userInfo.getUserid());
                    }
                }
            }
        });
    }

    /**
     * Returns the URL of the first service of this type that has one, preferring showUrl over
     * listUrl. A matching service with neither URL is skipped and the search continues; "" means
     * none was found.
     */
    private String getServiceUrl(String serviceType, List<UserInfo.Service> allService) {
        for (UserInfo.Service service : allService) {
            if (serviceType.equals(service.getServiceType())) {
                String url;

                if (TextUtils.isEmpty(service.getShowUrl())) {
                    url = service.getListUrl();
                } else {
                    url = service.getShowUrl();
                }

                if (!TextUtils.isEmpty(url)) {

                    if (!url.startsWith("https://console.bce.baidu.com/")) {
                        // A relative path loses its first character before the console prefix is
                        // added, so "/bcc/list" becomes the prefix followed by "bcc/list".
                        url = "https://console.bce.baidu.com/" + url.substring(1);
                    }

                    return url;
                }
            }
        }

        return "";
    }

    /**
     * Sums every number across the nested maps of the result. For example, {bcc: {7: 2.0, 30:
     * 1.0}, bos: {7: 3.0}} gives 6, and a null result reports 0.
     */
    private void doAfterSuccess(Response<Map> countData) {
        if (isViewAttached() && getView() != null) {
            getView().onLoadComplete();
            Map serviceData = countData.getResult();
            int count = 0;
            if (serviceData != null) {
                Iterator iterator = serviceData.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Map value = (Map) entry.getValue();
                    if (value != null) {
                        for (Object n : value.values()) {
                            // Each inner value must be a Double or the cast throws. The compound
                            // assignment narrows each running sum back to int.
                            count += (Double) n;
                        }
                    }
                }
                getView().onGetCountByExpireInDays(count);
            } else {
                getView().onGetCountByExpireInDays(0);
            }
        }
    }
}
