/*
 * Drives the console tab: a header of alarm, renewal and ticket counters, a two-column grid of the
 * user's chosen cloud products and a three-item tool row. onCreateView builds the adapters, views
 * and placeholder data once, then registers with EventBus. A sticky BeginRequestDataEvent or a
 * pull-to-refresh calls requestData, and the presenter answers through the IConsoleView callbacks
 * that fill the counters and the product list. The grid shows showProducts, picked out of
 * allProducts by a comma-joined list of service types stored per userId; for IAM sub-users without
 * admin rights, allProducts is first filtered by the IAM policy list. A manage button toggles an
 * edit mode that appends a placeholder drawn as an add tile, and leaving that mode saves the new
 * selection.
 */
package com.baidu.bce.moudel.main.console;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseFragment;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.decoration.CommonGridDecoration;
import com.baidu.bce.common.dialog.AlertDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.RefreshHeader;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.main.entity.AlarmDataResponse;
import com.baidu.bce.moudel.main.entity.BCEProduct;
import com.baidu.bce.moudel.main.entity.CloudFragmetItem;
import com.baidu.bce.moudel.main.entity.ProductPolicy;
import com.baidu.bce.moudel.main.manage.ProductManageActivity;
import com.baidu.bce.moudel.message.ui.MessageCenterActivity;
import com.baidu.bce.moudel.mfa.MFAListActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.SpUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.loginrouteutil.LoginValidation;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liaoinstan.springview.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.guide.GuideLayer;
import per.goweii.anylayer.guide.HorizontalAlign;
import per.goweii.anylayer.guide.VerticalAlign;

/**
 * Serves as the view for ConsolePresenter and as the click target for its own header views and
 * both grid adapters, telling them apart by view id or by adapter identity.
 */
public class ConsoleFragment extends MVPBaseFragment<IConsoleView, ConsolePresenter> implements IConsoleView,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Request code passed to startActivityForResult for the product manage screen and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_ADD_PRODUCTS = 291;
    // 从编辑页面取的编辑过的产品
    public static final String EDIT_PRODUCT_STRING = "editProductString";

    private TitleView titleView;
    private TextView tvAlarm;
    private TextView tvRenew;
    private TextView tvTicket;
    private LinearLayout llAlarm;
    private LinearLayout llRenew;
    private LinearLayout llTicket;
    private SpringView springView;
    private TextView tvEdit;
    private BaseQuickAdapter<BCEProduct, BaseViewHolder> productAdapter;
    private RelativeLayout rlTitleContainer;
    /**
     * True while the grid is in edit mode; while it is set, showProducts ends with an empty
     * BCEProduct placeholder that convert draws as the add tile, so the last index is not a real
     * product.
     */
    private boolean isEditMode = false;
    /**
     * Products currently in the grid, and the adapter's data list; clickEdit and onItemChildClick
     * change it in place.
     */
    private List<BCEProduct> showProducts;
    /**
     * Full product catalogue from the presenter; for IAM sub-users without admin rights it is
     * replaced by the policy-filtered subset in onGetIamPolicyList. It is null until onGetProducts
     * delivers a non-null list.
     */
    private List<BCEProduct> allProducts;
    /**
     * IAM policies consulted by hasPolicy; set only in onGetIamPolicyList.
     */
    private List<ProductPolicy> productPolicyList;
    private RecyclerView rvMyProducts;
    private View rootView;
    /**
     * Key under which the product selection is stored in the configProductString map; set from
     * onGetProducts.
     */
    private String userId;
    //引导视图
    private View guideTargetView;

    /**
     * Tool-row entries, filled by initCloudItems, whose order fixes the positions clickCloudItem
     * switches on.
     */
    private List<CloudFragmetItem> cloudItems = new ArrayList<>();
    private RecyclerView rvCloudItems;
    private BaseQuickAdapter<CloudFragmetItem, BaseViewHolder> cloudItemAdapter;

    /**
     * Maps tool-row positions to actions in the order built by initCloudItems: 0 opens the server
     * purchase page, 1 the filing list and 2 the MFA screen. The first two run only inside the
     * callback of a ValidCallCell chain built with a LoginValidation; the MFA entry starts its
     * activity directly.
     */
    private void clickCloudItem(int position) {
        switch (position) {
            case 0:
                ValidCallCell.getInstance().init()
                        .addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                Monitor.event("工具", "购买云服务器");
                                showWebPage(Constant.SEVER_BCC);
                            }
                        });
                break;
            case 1:
                ValidCallCell.getInstance().init()
                        .addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                Monitor.event("工具", "备案");
                                showWebPage(Constant.RECORD_LIST);
                            }
                        });
                break;
            case 2:
                Monitor.event("工具", "MFA入口");
                Intent intent = new Intent(getActivity(), MFAListActivity.class);
                startActivity(intent);
                break;

        }

    }

    @Override
    protected ConsolePresenter createPresenter() {
        return new ConsolePresenter();
    }

    /**
     * Creates both adapters; it must run before initView, which attaches them to their
     * RecyclerViews, and before initData and initCloudItems, which feed them data.
     */
    private void initAdapter() {
        cloudItemAdapter = new BaseQuickAdapter<CloudFragmetItem, BaseViewHolder>(R.layout.item_cloud, cloudItems) {
            @Override
            protected void convert(BaseViewHolder helper, CloudFragmetItem item) {
                if (item == null) {
                    return;
                }
                View itemView = helper.itemView;
                // 每项宽度为列表宽度的三分之一
                int tvWidth = rvCloudItems.getWidth();
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Integer division of the list's width at bind time; for example, a 1080 px list
                // gives each tile 360 px.
                params.width = tvWidth / 3;
                itemView.setLayoutParams(params);
                ImageView imageView = (ImageView) helper.getView(R.id.item_icon);
                ImageLoader.loadImage(getActivity(), item.getImageId(), imageView);
                helper.setText(R.id.item_title, item.getTitle());
            }
        };

        // Created without data; disPlayProducts, initData, clickEdit and onActivityResult hand it
        // showProducts through setNewData.
        productAdapter = new BaseQuickAdapter<BCEProduct, BaseViewHolder>(R.layout.common_product_item) {
            @Override
            protected void convert(BaseViewHolder helper, BCEProduct product) {
                // The adapter position identifies the trailing placeholder in edit mode and the
                // first slot that can supply the guide target.
                int position = helper.getAdapterPosition();
                if (isEditMode) {
                    // The placeholder is an empty BCEProduct, so none of its fields are read on
                    // this branch.
                    if (position == showProducts.size() - 1) {
                        // 最后一个的编辑状态显示 +
                        helper.setVisible(R.id.iv_add, true);
                        helper.setGone(R.id.product_item, false);
                        helper.setVisible(R.id.iv_delete, false);
                    } else {
                        helper.setGone(R.id.iv_add, false);
                        helper.setVisible(R.id.product_item, true);
                        helper.setVisible(R.id.iv_delete, true);
                        helper.setText(R.id.tv_product_name, product.getServiceDisplayName());
                        ImageView imageView = (ImageView) helper.getView(R.id.product_icon);
                        ImageLoader.loadImage(getActivity(), product.getIcon(), imageView);

                        // For IAM sub-users without admin rights, an activated product is labelled
                        // as permitted or not according to the hasPolicy flag set in
                        // onGetIamPolicyList; for everyone else it reads as opened. The icon tint
                        // matches the label.
                        if (product.isActivated()) {
                            helper.setVisible(R.id.tv_product_status, true);
                            if (App.isSubUser && !App.isSubUserAdmin) {
                                if (product.isHasPolicy()) {
                                    helper.setText(R.id.tv_product_status, "有权限");
                                    helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.activatedTextColor));
                                    imageView.setColorFilter(getResources().getColor(R.color.activatedIconColor));
                                } else {
                                    helper.setText(R.id.tv_product_status, "无权限");
                                    helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.inactivatedTextColor));
                                    imageView.setColorFilter(getResources().getColor(R.color.inactivatedIconColor));
                                }
                            } else {
                                helper.setText(R.id.tv_product_status, "已开通");
                                helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.activatedTextColor));
                                imageView.setColorFilter(getResources().getColor(R.color.activatedIconColor));
                            }
                        } else {
                            // An inactive product is tinted as inactive. Its label appears only
                            // when logged in, reading no-permission for restricted sub-users and
                            // not-opened for everyone else.
                            imageView.setColorFilter(getResources().getColor(R.color.inactivatedIconColor));
                            if (App.isLogin) {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    helper.setText(R.id.tv_product_status, "无权限");
                                } else {
                                    helper.setText(R.id.tv_product_status, "暂未开通");
                                }
                                helper.setVisible(R.id.tv_product_status, true);
                                helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.inactivatedTextColor));
                            } else {
                                helper.setVisible(R.id.tv_product_status, false);
                            }
                        }
                    }
                } else {
                    // Only the first slot outside edit mode can supply the guide target. The
                    // target is kept when that product is BCC and cleared otherwise, so
                    // showGuideView sees null once the first product changes.
                    if (position == 0) {
                        if ("BCC".equalsIgnoreCase(product.getServiceType())) {
                            //获取BCC产品对应的引导视图
                            guideTargetView = helper.getView(R.id.item_container);
                        } else {
                            guideTargetView = null;
                        }
                    }
                    helper.setVisible(R.id.iv_delete, false);
                    helper.setGone(R.id.iv_add, false);
                    helper.setVisible(R.id.product_item, true);
                    helper.setText(R.id.tv_product_name, product.getServiceDisplayName());
                    ImageView imageView = (ImageView) helper.getView(R.id.product_icon);
                    ImageLoader.loadImage(getActivity(), product.getIcon(), imageView);
                    // Outside edit mode, an inactive product reads not-opened even for restricted
                    // sub-users. When logged out, the icon is tinted as inactive and the label is
                    // hidden.
                    if (App.isLogin) {
                        if (product.isActivated()) {
                            helper.setVisible(R.id.tv_product_status, true);
                            if (App.isSubUser && !App.isSubUserAdmin) {
                                if (product.isHasPolicy()) {
                                    helper.setText(R.id.tv_product_status, "有权限");
                                    helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.activatedTextColor));
                                    imageView.setColorFilter(getResources().getColor(R.color.activatedIconColor));
                                } else {
                                    helper.setText(R.id.tv_product_status, "无权限");
                                    helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.inactivatedTextColor));
                                    imageView.setColorFilter(getResources().getColor(R.color.inactivatedIconColor));
                                }
                            } else {
                                helper.setText(R.id.tv_product_status, "已开通");
                                helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.activatedTextColor));
                                imageView.setColorFilter(getResources().getColor(R.color.activatedIconColor));
                            }
                        } else {
                            imageView.setColorFilter(getResources().getColor(R.color.inactivatedIconColor));
                            helper.setVisible(R.id.tv_product_status, true);
                            helper.setText(R.id.tv_product_status, "暂未开通");
                            helper.setTextColor(R.id.tv_product_status, getResources().getColor(R.color.inactivatedTextColor));
                        }
                    } else {
                        imageView.setColorFilter(getResources().getColor(R.color.inactivatedIconColor));
                        helper.setVisible(R.id.tv_product_status, false);
                    }
                }
                // Registers child clicks for the delete icon, the add icon and the card body;
                // onItemChildClick tells them apart by view id.
                helper.addOnClickListener(R.id.iv_delete, R.id.iv_add, R.id.product_item);
            }
        };

    }

    /**
     * Rebuilds showProducts from allProducts using the selection stored for userId, or the
     * recommended list from getDefaultProducts when none is stored. Membership is a substring test
     * on the comma-joined string: with "BCC,CDN," stored, a CDN product is kept and a BOS product
     * is dropped. Catalogue order, not stored order, sets the grid order, and an empty selection
     * yields an empty grid.
     */
    private void disPlayProducts() {
        Map<String, String> confMap = SpUtil.getMap("configProductString");
        String mDisplayProducts;
        if (confMap.isEmpty() || !confMap.containsKey(userId)) {
            mDisplayProducts = getDefaultProducts();
        } else {
            mDisplayProducts = confMap.get(userId);
        }
        List<BCEProduct> userProducts = new ArrayList<>();
        for (BCEProduct product : allProducts) {
            if (product != null) {
                if (!TextUtils.isEmpty(mDisplayProducts)) {
                    if (mDisplayProducts.contains(product.getServiceType())) {
                        userProducts.add(product);
                    }
                }
            }
        }
        // Re-adds the placeholder when new data arrives during edit mode, so the add tile stays
        // last.
        if (isEditMode) {
            userProducts.add(new BCEProduct());
        }
        showProducts = userProducts;
        productAdapter.setNewData(showProducts);
    }

    /**
     * Builds the three tool entries from parallel arrays read with the same index, so the three
     * arrays must keep the same length and order. The MFA entry has an empty URL because
     * clickCloudItem opens an activity for it.
     */
    private void initCloudItems() {
        String[] Items = {"购买云服务器", "ICP备案", "虚拟MFA"};
        String[] urlItems = {Constant.SEVER_BCC, Constant.RECORD_LIST, ""};
        int[] itemIcon = {R.drawable.icon_domainname_search,
                R.drawable.icon_domainname_diagnosis, R.drawable.icon_mfa};
        for (int i = 0; i < Items.length; i++) {
            CloudFragmetItem item = new CloudFragmetItem(Items[i], itemIcon[i], urlItems[i]);
            cloudItems.add(item);
        }
        cloudItemAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the screen to the state used at creation and after logout: the counters show dashes,
     * pull-to-refresh stays off until a BeginRequestDataEvent arrives, edit mode is left and the
     * recommended products are shown.
     */
    private void initData() {
        tvAlarm.setText("--");
        tvRenew.setText("--");
        tvTicket.setText("--");
        springView.setEnableHeader(false);
        isEditMode = false;
        tvEdit.setText("管理");
        tvEdit.setTextColor(Color.parseColor("#8e94ac"));
        tvEdit.setBackgroundResource(R.drawable.console_edit_manage_bg);

        // Copies the recommended products into a new list, so later in-place adds and removes on
        // showProducts leave the list that was returned unchanged.
        showProducts = new ArrayList<>(ProductProvider.getRecommendProducts());
        productAdapter.setNewData(showProducts);
    }

    // 初始化视图数据
    private void initView() {
        rlTitleContainer = rootView.findViewById(R.id.rl_title_container);
        titleView = rootView.findViewById(R.id.title_view);
        tvAlarm = rootView.findViewById(R.id.tv_alarm);
        tvRenew = rootView.findViewById(R.id.tv_renew);
        tvTicket = rootView.findViewById(R.id.tv_ticket);
        llAlarm = rootView.findViewById(R.id.ll_alarm);
        llRenew = rootView.findViewById(R.id.ll_renew);
        llTicket = rootView.findViewById(R.id.ll_ticket);
        springView = rootView.findViewById(R.id.spring_view);
        tvEdit = rootView.findViewById(R.id.tv_edit);
        rvMyProducts = rootView.findViewById(R.id.rv_my_products);

        titleView.setLeftIcon(0);
        titleView.setTitle("控制台", R.color.white);
        titleView.setRightIcon(R.drawable.icon_message_white);
        // The message icon works only through login validation, and restricted IAM sub-users get a
        // toast instead of the message center.
        titleView.setRightClickListener(view -> {
            ValidCallCell.getInstance().init()
                    .addValid(new LoginValidation(getActivity()))
                    .doCall(new ValidCallCell.CheckDoValidCallBack() {
                        @Override
                        public void onActivityJumpCall() {
                            if (App.isSubUser && !App.isSubUserAdmin) {
                                ToastUtil.show(getActivity(), "此功能不支持IAM用户使用");
                                return;
                            }

                            Monitor.event("消息", "消息中心");
                            Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                            startActivity(intent);
                        }
                    });
        });
        // Sizes the title container to the status bar height plus 44 dp, so its content sits below
        // the status bar.
        rlTitleContainer.getLayoutParams().height = ScreenUtil.getStatusBarHeight(getActivity()) +
                ScreenUtil.dp2px(44);

        RefreshHeader header = new RefreshHeader(getResources().getDrawable(R.drawable.console_top_gradient_bg),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white));
        springView.setHeader(header);

        // Pull-to-refresh reloads all four data sets; load-more does nothing.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadmore() {

            }
        });

        llAlarm.setOnClickListener(this);
        llRenew.setOnClickListener(this);
        llTicket.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        // Two-column product grid with 16 dp spacing; nested scrolling is off, so the grid scrolls
        // with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvMyProducts.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rvMyProducts.setHasFixedSize(true);
        rvMyProducts.setNestedScrollingEnabled(false);
        CommonGridDecoration itemDecoration = new CommonGridDecoration(ScreenUtil.dp2px(16), ScreenUtil.dp2px(16));
        rvMyProducts.addItemDecoration(itemDecoration);
        rvMyProducts.setAdapter(productAdapter);

        productAdapter.setOnItemChildClickListener(this);

        //云计算
        rvCloudItems = rootView.findViewById(R.id.cloud_mian_model);
        rvCloudItems.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvCloudItems.setAdapter(cloudItemAdapter);
        // The tool row uses item clicks through onItemClick, while the product grid uses child
        // clicks.
        cloudItemAdapter.setOnItemClickListener(this);


    }


    /**
     * Inflates and initialises only on the first call and afterwards returns the cached rootView,
     * so adapters, listeners and the EventBus registration are set up once per fragment instance.
     * Registration comes last, so a sticky BeginRequestDataEvent delivered on registering finds
     * the views ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragemnt_console, container, false);
            initAdapter();
            initView();
            initData();
            initCloudItems();
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Joins the recommended service types, each followed by a comma; for example, BCC and BOS give
     * "BCC,BOS,". The result is the fallback selection and the keep-list used by IAM filtering.
     */
    private String getDefaultProducts() {
        StringBuilder configString = new StringBuilder();
        for (BCEProduct product : ProductProvider.getRecommendProducts()) {
            configString.append(product.getServiceType()).append(",");
        }
        return String.valueOf(configString);
    }

    /**
     * 请求直接显示的数据
     */
    private void requestData() {
        // Fires four separate presenter requests. Each answer arrives in its own callback, and
        // onGetProducts may chain a policy request before the grid is drawn.
        mPresenter.getBcmAlarms();
        mPresenter.getCountByExpire();
        mPresenter.getOnGoingTickets();
        mPresenter.getProducts();
    }

    // 处理控制台刷新逻辑
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBeginRequestDataEvent(Event.BeginRequestDataEvent event) {
        springView.setEnableHeader(true);
        requestData();
    }

    // 处理注销事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogut(Event.LogoutEvent logout) {
        // Logout resets only the visible state; allProducts and userId keep their last values
        // until the next onGetProducts.
        initData();
    }


    @Override
    public void onClick(View view) {
        // Each header counter and the edit button act only through the login validation chain.
        // Renewal and tickets also toast and stop for IAM sub-users without admin rights.
        switch (view.getId()) {
            case R.id.ll_alarm:
                ValidCallCell.getInstance().init()
                        .addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                Monitor.event("消息", "监控告警");
                                showWebPage(Constant.EXCEPTION);
                            }
                        });
                break;
            case R.id.ll_renew:
                ValidCallCell.getInstance().init()
                        .addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(), "此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("消费", "急需续费");
                                showWebPage(Constant.RENEWAL);
                            }
                        });
                break;
            case R.id.ll_ticket:
                ValidCallCell.getInstance().init()
                        .addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                if (App.isSubUser && !App.isSubUserAdmin) {
                                    ToastUtil.show(getActivity(), "此功能不支持IAM用户使用");
                                    return;
                                }
                                Monitor.event("工单", "待办工单");
                                DoubleList.postDoubleListInfo("message");
                                AppUtil.newShowWebPage(getActivity(), Constant.TICKET_LIST_URL);
                            }
                        });
                break;
            case R.id.tv_edit:
                ValidCallCell.getInstance().init()
                        .addValid(new LoginValidation(getActivity()))
                        .doCall(new ValidCallCell.CheckDoValidCallBack() {
                            @Override
                            public void onActivityJumpCall() {
                                // Posts clickEdit to the UI thread, where it changes views and
                                // adapter data.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickEdit();
                                    }
                                });
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Toggles edit mode. Entering appends an empty placeholder that convert draws as the add tile.
     * Leaving removes the last element, the placeholder, and saves the remaining service types;
     * for example, BCC and CDN are saved as "BCC,CDN,". An empty grid returns early, so edit mode
     * can't be entered with no products.
     */
    private void clickEdit() {
        if (showProducts.isEmpty()) {
            return;
        }
        // Size is read before the branch, so on leaving, size - 1 indexes the placeholder added on
        // entry.
        final int size = showProducts.size();
        if (!isEditMode) {
            isEditMode = true;
            tvEdit.setText("完成");
            tvEdit.setTextColor(Color.WHITE);
            tvEdit.setBackgroundResource(R.drawable.console_edit_done_bg);
            BCEProduct emptyProduct = new BCEProduct();
            showProducts.add(emptyProduct);
        } else {
            isEditMode = false;
            tvEdit.setText("管理");
            tvEdit.setTextColor(Color.parseColor("#8e94ac"));
            tvEdit.setBackgroundResource(R.drawable.console_edit_manage_bg);
            showProducts.remove(size - 1);
            StringBuilder configString = new StringBuilder();
            for (BCEProduct product : showProducts) {
                configString.append(product.getServiceType()).append(",");
            }
            saveProductConfig(String.valueOf(configString));
        }
        productAdapter.setNewData(showProducts);
    }

    /**
     * Stores the selection under userId inside the configProductString map, creating the map if
     * none is stored. With an empty userId the map is written back unchanged.
     */
    private void saveProductConfig(String conf) {
        Map<String, String> confMap = SpUtil.getMap("configProductString");
        if (confMap == null) {
            confMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(userId)) {
            confMap.put(userId, conf);
        }
        SpUtil.putMap("configProductString", confMap);
    }

    /**
     * Opens the url in CordovaWebActivity with a white status bar and dark status-bar text; an
     * empty url does nothing.
     */
    private void showWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Shows the BCC guide at most once. It returns early when the showed_bcc_guide flag is set,
     * when showProducts is null or when no guide target was captured, and it sets the flag after
     * showing.
     */
    private void showGuideView(View guideTargetView) {
        String key = "showed_bcc_guide";
        boolean showedBccGuide = SpUtil.getBoolean(key);
        if (!showedBccGuide && showProducts != null) {
            if (guideTargetView == null) {
                return;
            }
        } else {
            return;
        }
        ImageView guideImg1 = new ImageView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ScreenUtil.dp2px(180), ScreenUtil.dp2px(90));
        guideImg1.setLayoutParams(lp);
        guideImg1.setScaleType(ImageView.ScaleType.FIT_XY);
        guideImg1.setImageResource(R.drawable.console_guide1);
        TextView customView = new TextView(getActivity());
        customView.setText("我知道了");
        customView.setGravity(Gravity.CENTER);
        customView.setWidth(ScreenUtil.dp2px(136));
        customView.setHeight(ScreenUtil.dp2px(44));
        customView.setBackgroundResource(R.drawable.white_border_translucent_bg);
        customView.setTextColor(Color.WHITE);
        customView.setTextSize(16);
        // Shifts the guide image right by half the target's width from the target's left edge; for
        // example, a 400 px card shifts it 200 px.
        int px = guideTargetView.getWidth() / 2;
        // Two guides: an image above the BCC card, and a button near the bottom centre whose click
        // dismisses the layer.
        new GuideLayer(getActivity())
                .addGuide(new GuideLayer.Builder()
                        .target(guideTargetView)
                        .content(guideImg1)
                        .margin(ScreenUtil.dp2px(8))
                        .horizontalAlign(HorizontalAlign.ALIGN_LEFT)
                        .verticalAlign(VerticalAlign.ABOVE)
                        .offsetX(px)
                )
                .addGuide(new GuideLayer.Builder()
                        .content(customView)
                        .horizontalAlign(HorizontalAlign.CENTER)
                        .verticalAlign(VerticalAlign.ALIGN_BOTTOM)
                        .offsetY(ScreenUtil.dp2px(60))
                        .onClickListener(new AnyLayer.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                anyLayer.dismiss();
                            }
                        })
                ).show();
        SpUtil.putBoolean(key, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide target is captured during binding, so the guide can appear only on a resume
        // after the grid has bound a BCC product in the first slot.
        showGuideView(guideTargetView);
    }

    /**
     * 编辑产品
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the manage screen that carries data.
        if (requestCode == REQUEST_ADD_PRODUCTS && resultCode == Activity.RESULT_OK && null != data) {
            String EditProducts = data.getStringExtra(EDIT_PRODUCT_STRING);
            if (EditProducts != null) {
                // Rebuilds the list in catalogue order, keeping products whose service type occurs
                // in the returned string. Clearing also drops the edit-mode placeholder, which is
                // why edit mode is switched off below.
                showProducts.clear();
                for (BCEProduct product : allProducts) {
                    if (EditProducts.contains(product.getServiceType())) {
                        showProducts.add(product);
                    }
                }
                isEditMode = false;
                tvEdit.setText("管理");
                tvEdit.setTextColor(Color.parseColor("#8e94ac"));
                tvEdit.setBackgroundResource(R.drawable.console_edit_manage_bg);
                productAdapter.setNewData(showProducts);
                //保存编辑好的卡片串
                saveProductConfig(EditProducts);
            }
        }
    }

    @Override
    public void onNetWorkError() {
        ToastUtil.show(getActivity(), "网络异常");
    }

    @Override
    public void onGetTicketsCount(int ticketsCount) {
        tvTicket.setText(String.valueOf(ticketsCount));
    }

    @Override
    public void onGetCountByExpireInDays(int countByExpire) {
        tvRenew.setText(String.valueOf(countByExpire));
    }

    @Override
    public void onGetBcmAlarms(List<AlarmDataResponse> data) {
        // Adds the alarm and insufficient counts into one figure; for example, alarm "3" and
        // insufficient "2" show 5. Non-digit values count as 0, a later entry for the same item
        // overwrites an earlier one, and a null list leaves the label unchanged.
        if (null != data) {
            int alarmValue = 0;
            int insufficientValue = 0;
            for (AlarmDataResponse response : data) {
                if ("alarm".equals(response.getItem())) {
                    alarmValue = TextUtils.isDigitsOnly(response.getValue()) ? Integer.parseInt(response.getValue()) : 0;
                }
                if ("insufficient".equals(response.getItem())) {
                    insufficientValue = TextUtils.isDigitsOnly(response.getValue()) ? Integer.parseInt(response.getValue()) : 0;
                }
            }
            tvAlarm.setText(String.valueOf(alarmValue + insufficientValue));
        }
    }

    @Override
    public void onLoadComplete() {
        // Stops the pull-to-refresh animation once the presenter reports completion.
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onGetProducts(List<BCEProduct> products, String userId) {
        // A null list is ignored. Restricted IAM sub-users need the policy list first, so for them
        // disPlayProducts runs from onGetIamPolicyList instead of here.
        if (products != null) {
            allProducts = products;
            this.userId = userId;
            if (App.isSubUser && !App.isSubUserAdmin) {
                mPresenter.getIamPolicyList();
            } else {
                disPlayProducts();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (adapter == productAdapter) {
            switch (view.getId()) {
                case R.id.iv_delete:
                    // Removes the card in place; the change is saved later, when clickEdit leaves
                    // edit mode.
                    showProducts.remove(position);
                    productAdapter.notifyItemRemoved(position);
                    break;
                case R.id.iv_add:
                    // Joins the current selection and sends it with the full catalogue to the
                    // manage screen; the result comes back through onActivityResult.
                    StringBuilder configProduct = new StringBuilder();
                    for (BCEProduct product : showProducts) {
                        configProduct.append(product.getServiceType()).append(",");
                    }
                    Intent intent = new Intent(getActivity(), ProductManageActivity.class);
                    intent.putExtra("ALL_PRODUCTS", (Serializable) allProducts);
                    intent.putExtra("SELECT_PRODUCTS", String.valueOf(configProduct));
                    startActivityForResult(intent, REQUEST_ADD_PRODUCTS);

                    break;
                case R.id.product_item:
                    ValidCallCell.getInstance().init()
                            .addValid(new LoginValidation(getActivity()))
                            .doCall(new ValidCallCell.CheckDoValidCallBack() {
                                @Override
                                public void onActivityJumpCall() {
                                    // Card taps do nothing in edit mode. Activated products open
                                    // their URL, BCC through newShowWebPage and others through
                                    // showWebPage. Restricted sub-users also need the hasPolicy
                                    // flag, or they get a toast. Inactive products show a
                                    // not-opened dialog.
                                    if (!isEditMode && showProducts != null) {
                                        BCEProduct product = showProducts.get(position);
                                        if (product.isActivated()) {
                                            if (App.isSubUser && !App.isSubUserAdmin) {
                                                if (product.isHasPolicy()) {
                                                    Monitor.event("控制台产品", product.getServiceDisplayName());

                                                    if ("BCC".equalsIgnoreCase(product.getServiceType())) {
                                                        AppUtil.newShowWebPage(getActivity(), product.getUrl());
                                                    } else {
                                                        AppUtil.showWebPage(getActivity(), product.getUrl());
                                                    }
                                                } else {
                                                    ToastUtil.show(getActivity(), "无权限访问当前产品");
                                                }
                                            } else {
                                                Monitor.event("控制台产品", product.getServiceDisplayName());
                                                if ("BCC".equalsIgnoreCase(product.getServiceType())) {
                                                    AppUtil.newShowWebPage(getActivity(), product.getUrl());
                                                } else {
                                                    AppUtil.showWebPage(getActivity(), product.getUrl());
                                                }
                                            }
                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new AlertDialog.Builder()
                                                            .setContext(getActivity())
                                                            .setTitle("提示")
                                                            .setContent("暂未开通此产品")
                                                            .build()
                                                            .show();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only tool-row clicks are handled here; product cards go through onItemChildClick.
        if (adapter == cloudItemAdapter) {
            clickCloudItem(position);
        }
    }

    //Policy
    private boolean hasPolicy(BCEProduct product) {
        for (ProductPolicy policy : productPolicyList) {
            if (product.getServiceType().equalsIgnoreCase(policy.getProductName()) || product.getServiceType().equalsIgnoreCase(policy.getService())) {
                return true;
            }

            if (policy.getProductEntries() == null) {
                continue;
            }

            for (ProductPolicy.ProductEntry entry : policy.getProductEntries()) {
                if (product.getServiceType().equalsIgnoreCase(entry.getProductName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onGetIamPolicyList(List<ProductPolicy> data) {
        // Keeps every recommended product and sets its hasPolicy flag so that convert can label
        // it. Other products are kept only if a policy covers them. The filtered list replaces
        // allProducts before display.
        this.productPolicyList = data;

        String mDisplayProducts = getDefaultProducts();

        List<BCEProduct> filterdProduct = new ArrayList<>();

        for (BCEProduct product : allProducts) {
            // Uses the recommended list, not the user's stored selection, to decide which products
            // are kept whatever the policies say.
            if (mDisplayProducts.contains(product.getServiceType())) {
                product.setHasPolicy(hasPolicy(product));

                filterdProduct.add(product);
            } else {
                if (hasPolicy(product)) {
                    filterdProduct.add(product);
                }
            }
        }

        allProducts = filterdProduct;

        disPlayProducts();
    }

    @Override
    public void onGetIamPolicyListFailed(String msg) {
        // Shows the failure message; the grid is not rebuilt, so it keeps its current products.
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        // Matches the single registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
