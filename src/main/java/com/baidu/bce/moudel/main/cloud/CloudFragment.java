/*
 * Builds the cloud home tab: a search box that rotates hot words, a banner carousel, three
 * shortcut tiles, hot products, a flipping product-trend ticker, a paged news list and
 * help/contact entries. onCreateView wires views to the presenter once, and the presenter reports
 * back through the ICloudView callbacks, which fill the adapters and toggle section visibility.
 * The same fragment handles the scanner result: it routes QR-code logins, account face
 * verification and filing-record checks to the passport SDK, to presenter calls or to web pages.
 * EventBus events and shared App fields (login state, user id, sub-user flags) link it to the rest
 * of the app.
 */
package com.baidu.bce.moudel.main.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseFragment;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.common.dialog.ConfirmDialog;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.LoadMoreFooter;
import com.baidu.bce.customview.RefreshHeader;
import com.baidu.bce.doublelist.DoubleList;
import com.baidu.bce.event.Event;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.login.entity.LoginFaildInfo;
import com.baidu.bce.moudel.login.presenter.PostLogInInfoPresenter;
import com.baidu.bce.moudel.main.entity.CloudFragmetItem;
import com.baidu.bce.moudel.main.entity.HomePageData;
import com.baidu.bce.moudel.main.entity.LivenessParam;
import com.baidu.bce.moudel.main.entity.LivenessStatus;
import com.baidu.bce.moudel.main.entity.NewsItem;
import com.baidu.bce.moudel.main.entity.NewsRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.moudel.main.util.BannerImageHolder;
import com.baidu.bce.moudel.message.ui.MessageCenterActivity;
import com.baidu.bce.moudel.search.activity.SearchActivity;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.moudel.zxing.activity.CaptureActivity;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CookieUtil;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.PostLoginUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.baidu.bce.utils.common.loginrouteutil.LoginValidation;
import com.baidu.bce.utils.common.loginrouteutil.ValidCallCell;
import com.baidu.fsg.api.BaiduRIM;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.AccountRealNameCallback;
import com.baidu.sapi2.callback.QrLoginCallback;
import com.baidu.sapi2.dto.RealNameDTO;
import com.baidu.sapi2.result.AccountRealNameResult;
import com.baidu.sapi2.result.QrLoginResult;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liaoinstan.springview.widget.SpringView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudFragment extends MVPBaseFragment<ICloudView, CloudPresenter> implements ICloudView,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the scanner; onActivityResult only parses
     * results that carry this code.
     */
    private static final int REQUEST_SCAN_QRCODE = 100;
    private TextView tvSearch;
    private ImageView ivScan;
    private ImageView ivMsg;
    private ConvenientBanner banner;
    private RecyclerView rvCloudItems;
    private LinearLayout llHotProducts;
    private TextView tvAllProduct;
    private RecyclerView rvHotProducts;
    private LinearLayout llNewFeatures;
    private TextView tvDoc;
    private TextView tvQuickStart;
    private TextView tvVideo;
    private TextView tvProfessor;
    private LinearLayout llAssistant;
    private TextView tvPreSale;
    private TextView tvSubmitTicket;
    private ViewFlipper viewFlipper;
    private BaseQuickAdapter<HomePageData.HotProduct, BaseViewHolder> hotProductAdapter;
    /**
     * Last home-page payload, kept so clickHotProducts can map a clicked row back to its detail
     * URL.
     */
    private HomePageData pageData;
    /**
     * What-code of the self-rescheduling message that advances the search hint to the next hot
     * word.
     */
    private static final int MSG_CHANGE_HOT_WORD = 101;
    private List<String> hotWords = new ArrayList<>();
    /**
     * Index into hotWords of the hint now shown; tv_search passes the word at this index to the
     * search screen.
     */
    private int currentHotWordIndex = 0;
    private View rootView;
    private Context mContext;
    private RecyclerView rvNews;
    private LinearLayout llNews;
    private TextView tvNewsList;
    private LinearLayout llBottom;
    private SpringView springView;
    /**
     * Filing-record id from the last scanned record QR code or ShowRecordCheckEvent; the privacy
     * dialog and onConfirmEnterRecord read it, and logout resets it to empty.
     */
    private String recordId="";
    private BaseQuickAdapter<NewsItem, BaseViewHolder> newsAdapter;
    /**
     * Request for the trend ticker; it is only re-sent as-is, never paged.
     */
    private NewsRequest ProductTrendsRequest = new NewsRequest(8, 1, "productNews");
    /**
     * Campaign and news requests are always sent together; refresh resets both page numbers to 1
     * and load-more raises both by one.
     */
    private NewsRequest campaignNewsRequest = new NewsRequest(2, 1, "campaign");
    private NewsRequest newsRequest = new NewsRequest(6, 1, "news");
    private List<NewsItem> newsItems = new ArrayList<>();
    private List<CloudFragmetItem> cloudItems = new ArrayList<>();
    private BaseQuickAdapter<CloudFragmetItem, BaseViewHolder> cloudItemAdapter;
    /**
     * Set by onGetNewsList when a page holds no item of that type; load-more stops only when both
     * flags are true.
     */
    private boolean noMoreCampaignNews = false;
    private boolean noMoreNews = false;

    @Override
    protected CloudPresenter createPresenter() {
        return new CloudPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached, so when the view is recreated the same tree is returned and
        // EventBus registration, adapters and the first requests happen only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragemnt_cloud_new, container, false);
            EventBus.getDefault().register(this);
            // Adapters must exist before initView attaches them to the RecyclerViews, and
            // initData's initCloudItems notifies cloudItemAdapter, so this order is required.
            initAdapter();
            initView();
            initData();
        }
        return rootView;
    }

    private void initCloudItems() {
        // The three arrays are matched by index; clickCloudItem picks its destination by position,
        // not by the item's stored URL, so reordering tiles here needs the switch there changed as
        // well.
        String[] titles = {"全部产品", "购买云服务器", "优惠活动"};
        String[] urls = {Constant.ALL_PRODUCTS, Constant.SEVER_BCC, Constant.HELP_DOC};
        int[] icons = {R.drawable.icon_all_production, R.drawable.icon_domainname, R.drawable.icon_discount};
        for (int i = 0; i < 3; i++) {
            CloudFragmetItem item = new CloudFragmetItem(titles[i], icons[i], urls[i]);
            cloudItems.add(item);
        }
        cloudItemAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Hot words are only requested here; pull-to-refresh reloads every other section but keeps
        // the current hint rotation.
        mPresenter.getHotWords();
        mPresenter.requestHomePageData();
        mPresenter.getProductTrends(ProductTrendsRequest);
        mPresenter.getNewsList(campaignNewsRequest,
                newsRequest);
        initCloudItems();
    }

    private void initView() {
        tvSearch = rootView.findViewById(R.id.tv_search);
        ivScan = rootView.findViewById(R.id.iv_scan);
        ivMsg = rootView.findViewById(R.id.iv_msg);
        banner = rootView.findViewById(R.id.banner);
        rvCloudItems = rootView.findViewById(R.id.cloud_mian_model);
        llHotProducts = rootView.findViewById(R.id.ll_hot_product);
        tvAllProduct = rootView.findViewById(R.id.tv_all_product);
        rvHotProducts = rootView.findViewById(R.id.rv_hot_products);
        llNewFeatures = rootView.findViewById(R.id.ll_new_features);
        tvDoc = rootView.findViewById(R.id.tv_doc);
        tvQuickStart = rootView.findViewById(R.id.tv_quick_start);
        tvVideo = rootView.findViewById(R.id.tv_video);
        tvProfessor = rootView.findViewById(R.id.tv_professor);
        llAssistant = rootView.findViewById(R.id.ll_assistant);
        tvPreSale = rootView.findViewById(R.id.tv_pre_sale);
        tvSubmitTicket = rootView.findViewById(R.id.tv_submit_ticket);
        springView = rootView.findViewById(R.id.spring_view);
        viewFlipper = rootView.findViewById(R.id.view_flipper);
        tvNewsList = rootView.findViewById(R.id.tv_news_list);
        llNews = rootView.findViewById(R.id.ll_news);
        rvNews = rootView.findViewById(R.id.rv_news);
        llBottom = rootView.findViewById(R.id.ll_bottom);
        tvDoc.setOnClickListener(this);
        tvQuickStart.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvProfessor.setOnClickListener(this);

        RefreshHeader header = new RefreshHeader();
        springView.setHeader(header);
        springView.setFooter(new LoadMoreFooter());
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops all loaded news and restarts both paged requests from page 1,
                // re-enabling the footer that an empty page may have turned off.
                mPresenter.requestHomePageData();
                mPresenter.getProductTrends(ProductTrendsRequest);
                campaignNewsRequest.setPageNo(1);
                newsRequest.setPageNo(1);
                noMoreCampaignNews = false;
                noMoreNews = false;
                newsItems.clear();
                newsAdapter.notifyDataSetChanged();
                newsAdapter.setEnableLoadMore(true);
                springView.setEnableFooter(true);
                mPresenter.getNewsList(campaignNewsRequest,
                        newsRequest);
            }

            @Override
            public void onLoadmore() {
                // Both page numbers advance together even if one source is already exhausted, so a
                // source with no more items just keeps returning nothing of its type.
                if (noMoreCampaignNews && noMoreNews) {
                    return;
                }
                campaignNewsRequest.setPageNo(campaignNewsRequest.getPageNo() + 1);
                newsRequest.setPageNo(newsRequest.getPageNo() + 1);
                mPresenter.getNewsList(campaignNewsRequest,
                        newsRequest);
            }
        });
        tvNewsList.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        banner.setPageIndicator(new int[]{R.drawable.banner_indicator_unselected, R.drawable.banner_indicator_selected}).setPageIndicatorAlign
                (ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        tvAllProduct.setOnClickListener(this);
        llAssistant.setOnClickListener(this);
        tvPreSale.setOnClickListener(this);
        tvSubmitTicket.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvHotProducts.setLayoutManager(layoutManager);
        rvHotProducts.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each hot-product row gets an 8dp gap above it, except the first, which sits
                // flush with the section header.
                outRect.top = ScreenUtil.dp2px(8);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 0;
                }
            }
        });
        rvHotProducts.setAdapter(hotProductAdapter);
        hotProductAdapter.setOnItemClickListener(this);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNews.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);

        // Three-column grid, matching the three tiles built in initCloudItems.
        rvCloudItems.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvCloudItems.setAdapter(cloudItemAdapter);
        cloudItemAdapter.setOnItemClickListener(this);
        // mContext is captured after the views are bound.
        mContext = getActivity();
    }

    private void initAdapter() {
        cloudItemAdapter = new BaseQuickAdapter<CloudFragmetItem, BaseViewHolder>(R.layout.item_cloud, cloudItems) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CloudFragmetItem item) {
                if (item != null) {
                    // 动态设置item
                    int totalWidth = rvCloudItems.getWidth();
                    View cloudShapeItem = baseViewHolder.itemView;
                    ViewGroup.LayoutParams layoutParams = cloudShapeItem.getLayoutParams();
                    // 模块图标宽度，对应item显示为3格
                    layoutParams.width = totalWidth / 3;
                    cloudShapeItem.setLayoutParams(layoutParams);
                    ImageView imageView = baseViewHolder.getView(R.id.item_icon);
                    ImageLoader.loadImage(getActivity(), item.getImageId(), imageView);
                    baseViewHolder.setText(R.id.item_title, item.getTitle());
                }

            }
        };

        // newsItems is the adapter's backing list, so onGetNewsList appends to it and refresh
        // clears it in place before notifying.
        newsAdapter = new BaseQuickAdapter<NewsItem, BaseViewHolder>(R.layout.news_item_layout, newsItems) {
            @Override
            protected void convert(BaseViewHolder helper, NewsItem item) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.getTitle());
                    helper.setText(R.id.tv_tag, item.getTypeName());
                    ImageView imageView = helper.getView(R.id.image);
                    if (!TextUtils.isEmpty(item.getImage())) {
                        ImageLoader.loadImage(getActivity(), item.getImage(), imageView);
                    } else {
                        //加载项目默认图片
                        ImageLoader.loadImage(getActivity(), R.drawable.news_default, imageView);
                    }
                }
            }
        };

        // Built without a list; onGetHomePageDataSuccess supplies its rows through setNewData.
        hotProductAdapter = new BaseQuickAdapter<HomePageData.HotProduct, BaseViewHolder>(R.layout
                .bce_hot_product_item) {
            @Override
            protected void convert(BaseViewHolder helper, HomePageData.HotProduct item) {
                if (item != null) {
                    View view = helper.getView(R.id.product_icon);
                    ImageLoader.loadImage(getActivity(), item.getIcon(), (ImageView) view);
                    // Display name and service type are concatenated with no separator.
                    helper.setText(R.id.tv_product_name, item.getServiceDisplayName() + item.getServiceType());
                    helper.setText(R.id.tv_product_des, item.getDesc());
                }
            }
        };
    }

    private void clickHotProducts(int position) {
        // The size check ignores positions beyond the current product list, e.g. a click delivered
        // after a refresh shortened it.
        if (pageData != null && pageData.getHotProducts() != null && pageData.getHotProducts().size() > position) {
            HomePageData.HotProduct hotProduct = pageData.getHotProducts().get(position);
            Monitor.event("热门产品", hotProduct.getServiceDisplayName(), hotProduct.getServiceType());
            showWebPage(hotProduct.getDetailUrl());
            return;
        }
    }

    private void clickCloudItem(int position) {
        switch (position) {
            case 0:
                Monitor.event("百度云产品", "全部产品");
                showWebPage(Constant.ALL_PRODUCTS);
                break;
            case 1:
                // The server-purchase tile is the only tile behind the login check; the page opens
                // in the callback once validation passes.
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        Monitor.event("百度云产品", "购买云服务器");
                        showWebPage(Constant.SEVER_BCC);
                    }
                });
                break;
            case 2:
                Monitor.event("百度云产品", "优惠活动");
                showWebPage(Constant.PROMOTION_ACTIVITY);
                break;
            default:
                break;
        }
    }

    private void clickNews(int position) {
        // Positions index newsItems directly, which is the same list the adapter renders.
        if (newsItems != null && newsItems.size() > position) {
            NewsItem item = newsItems.get(position);
            if (item != null) {
                Monitor.event("热门推荐", item.getTitle());
                // Detail URL is the site base plus "news/<type>_<id>", e.g. type "news" and id 42
                // give ".../news/news_42"; the trend ticker builds its links the same way.
                String url = String.format("%snews/%s_%s", "https://cloud.baidu.com/", item.getType(), item.getNewsId());
                AppUtil.newShowWebPage(getActivity(), url);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler hotWordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (hotWords == null || hotWords.isEmpty()) {
                return;
            }
            if (msg.what == MSG_CHANGE_HOT_WORD) {
                // Wraps around at the end, e.g. with three words the index runs 0, 1, 2, 0.
                if (currentHotWordIndex < hotWords.size() - 1) {
                    currentHotWordIndex = currentHotWordIndex + 1;
                } else {
                    currentHotWordIndex = 0;
                }
                if (hotWords.size() > currentHotWordIndex) {
                    String hotWord = hotWords.get(currentHotWordIndex);
                    tvSearch.setText(hotWord);
                    hotWordsHandler.sendEmptyMessageDelayed(MSG_CHANGE_HOT_WORD, 3000);
                }
            }
        }
    };

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg:
                // Each login-gated entry runs its action inside the CheckDoValidCallBack, which
                // ValidCallCell invokes after LoginValidation passes; the analytics event fires
                // only then.
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        // IAM sub-users are refused the message center regardless of admin rights.
                        if (App.isSubUser) {
                            ToastUtil.show(getActivity(), "此功能不支持IAM用户使用");
                            return;
                        }
                        Monitor.event("消息", "消息中心");
                        Intent messageIntent = new Intent(getActivity(), MessageCenterActivity.class);
                        startActivity(messageIntent);
                    }
                });
                break;
            case R.id.iv_scan:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        Monitor.event("工具", "扫一扫");
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        // The result arrives in onActivityResult under REQUEST_SCAN_QRCODE.
                        startActivityForResult(intent, REQUEST_SCAN_QRCODE);
                    }
                });
                break;
            case R.id.tv_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen gets the word now shown and the full list only when the index
                // is valid; otherwise it opens with no extras.
                if (hotWords != null && hotWords.size() > currentHotWordIndex) {
                    intent.putExtra("HOT_WORD", hotWords.get(currentHotWordIndex));
                    intent.putExtra("HOT_WORDS", (Serializable) hotWords);
                }
                startActivity(intent);
                break;
            case R.id.tv_all_product:
                Monitor.event("百度云产品", "全部产品");
                showWebPage(Constant.ALL_PRODUCTS);
                break;
            case R.id.tv_doc:
                Monitor.event("帮助与支持", "帮助文档");
                showWebPage(Constant.HELP_DOC);
                break;
            case R.id.ll_assistant:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        Monitor.event("联系我们", "智能助手");
                        DoubleList.postDoubleListInfo("message");
                        AppUtil.newShowWebPage(CloudFragment.this.getActivity(), Constant.ROBOT_URL);
                    }
                });
                break;
            case R.id.tv_pre_sale:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        Monitor.event("联系我们", "业务咨询");
                        showWebPage(Constant.SERVICE_CONSULT);
                    }
                });
                break;
            case R.id.tv_submit_ticket:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        // Ticket submission is allowed for main accounts and for sub-users flagged
                        // as admins; other sub-users get a toast.
                        if (!App.isSubUser || App.isSubUserAdmin) {
                            Monitor.event("联系我们", "提交工单");
                            DoubleList.postDoubleListInfo("message");
                            AppUtil.newShowWebPage(CloudFragment.this.getActivity(), Constant.TICKET_LIST_URL);
                        } else {
                            ToastUtil.show(CloudFragment.this.getActivity(), "此功能不支持IAM用户使用");
                            return;
                        }

                    }
                });
                break;
            case R.id.tv_quick_start:
                Monitor.event("帮助与支持", "快速入门");
                showWebPage(Constant.QUICK_START);
                break;
            case R.id.tv_video:
                Monitor.event("帮助与支持", "视频教程");
                showWebPage("https://cloud.baidu.com/video-center/index.html");
                break;
            case R.id.tv_professor:
                ValidCallCell.getInstance().init().addValid(new LoginValidation(getActivity
                        ())).doCall(new ValidCallCell.CheckDoValidCallBack() {
                    @Override
                    public void onActivityJumpCall() {
                        Monitor.event("帮助与支持", "优选专家服务");
                        showWebPage(Constant.PROFESSOR_URL);
                    }
                });
                break;
            case R.id.tv_news_list:
                AppUtil.newShowWebPage(getActivity(), Constant.NEWS_LIST);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's activated flag is set by loadBannerData only when it has two or more pages,
        // so single-image or unloaded banners are never started or stopped here.
        if (banner != null && banner.isActivated()) {
            banner.startTurning();
        }
    }

    @Override
    public void onPause() {
        if (banner != null && banner.isActivated()) {
            banner.stopTurning();
        }
        super.onPause();
    }

    private void showWebPage(String url) {
        // Empty or null URLs are ignored, so callers may pass fields straight from server data.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
            // Extras read by CordovaWebActivity: white status bar with dark icons and the page to
            // load.
            intent.putExtra("status_bar_color", R.color.white);
            intent.putExtra("statusBarDarkFont", true);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, pairing with the one-time registration in onCreateView, and
        // stops the ticker and hot-word cycle so no delayed message touches views afterwards.
        EventBus.getDefault().unregister(this);
        if (viewFlipper != null && viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
        if (hotWordsHandler != null) {
            hotWordsHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onGetHotWords(List<String> words) {
        // A null list leaves the previous words and rotation untouched; a non-empty one restarts
        // from index 0 and queues the first switch three seconds later.
        if (words != null) {
            hotWords = words;
            if (hotWords != null && !hotWords.isEmpty()) {
                currentHotWordIndex = 0;
                String hotWord = hotWords.get(0);
                tvSearch.setText(hotWord);
                hotWordsHandler.sendEmptyMessageDelayed(MSG_CHANGE_HOT_WORD, 3000);
            }
        }
    }

    @Override
    public void onGetHomePageDataSuccess(HomePageData data) {
        if (data != null) {
            // Kept for clickHotProducts.
            pageData = data;
            List<HomePageData.Banner> bannerList = pageData.getBanner();
            // An empty or missing banner list leaves whatever banner is already shown in place.
            if (bannerList != null && !bannerList.isEmpty()) {
                loadBannerData(bannerList);
            }
            List<HomePageData.HotProduct> hotProducts = pageData.getHotProducts();
            // The hot-product section is shown only when the payload has at least one product.
            if (hotProducts != null && !hotProducts.isEmpty()) {
                llHotProducts.setVisibility(View.VISIBLE);
                hotProductAdapter.setNewData(hotProducts);
            } else {
                llHotProducts.setVisibility(View.GONE);
            }
            pageData.getNewFeature();
        }
    }

    private void loadBannerData(final List<HomePageData.Banner> bannerList) {
        List<String> bannerImages = new ArrayList<>();
        final List<HomePageData.Banner> shownBanners = new ArrayList<>();
        ArrayList<CharSequence> bannerDesc = new ArrayList<>();
        // Banners without a cover image are left out of both the pages and shownBanners, so click
        // positions stay aligned: covers on A and C but not B give pages [A, C], and position 1
        // opens C.
        for (HomePageData.Banner banner : bannerList) {
            if (!TextUtils.isEmpty(banner.getCover())) {
                bannerImages.add(banner.getCover());
                shownBanners.add(banner);
            }
            bannerDesc.add(banner.getDesc());
        }

        if (bannerImages.isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {

                @Override
                public BannerImageHolder createHolder(View itemView) {
                    return new BannerImageHolder(itemView, getActivity());
                }

                @Override
                public int getLayoutId() {
                    return R.layout.banner_layout;
                }
            }, bannerImages).setOnItemClickListener(position -> {
                // The click position indexes the banners that have a cover and is reported
                // one-based, for example position 0 is logged as frame 1.
                if (shownBanners.size() > position) {
                    HomePageData.Banner item = shownBanners.get(position);
                    Monitor.event("活动", String.format("第%d帧", position + 1));
                    showWebPage(item.getUrl());
                }
            });
            // With fewer than two images the carousel neither loops nor auto-turns, and the
            // activated flag tells onResume/onPause to leave it alone; otherwise it turns every
            // three seconds.
            if (bannerImages.size() < 2) {
                banner.setActivated(false);
                banner.stopTurning();
                banner.setCanLoop(false);
            } else {
                banner.setActivated(true);
                banner.startTurning(3000L);
                banner.setCanLoop(true);
            }
        }
    }

    @Override
    public void onGetNewsList(List<NewsItem> list) {
        // Each page is assumed to exhaust both sources until an item of that type appears, e.g. a
        // page with only "news" items marks campaigns done but keeps news paging on.
        noMoreCampaignNews = true;
        noMoreNews = true;
        // An empty page, both sources done, turns off load-more and the footer and shows the
        // bottom block; refresh turns them back on.
        if (!list.isEmpty()) {
            for (NewsItem item : list) {
                if ("campaign".equalsIgnoreCase(item.getType())) {
                    noMoreCampaignNews = false;
                }
                if ("news".equalsIgnoreCase(item.getType())) {
                    noMoreNews = false;
                }
            }
            // Items are appended in the order the presenter delivers them, campaign and news mixed
            // together.
            newsItems.addAll(list);
            llNews.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            newsAdapter.notifyDataSetChanged();
        } else {
            newsAdapter.setEnableLoadMore(false);
            springView.setEnableFooter(false);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans and other result codes are ignored without a message.
        if (resultCode == Activity.RESULT_OK) {
            // A result without result_text counts as a wrong code (text is dereferenced below).
            if (requestCode == REQUEST_SCAN_QRCODE && data != null && data.getStringExtra("result_text") != null) {
                String text = data.getStringExtra("result_text");
                // QR login codes go to the passport SDK only when their lp parameter is "pc";
                // other login codes are dropped silently.
                if (SapiUtils.isQrLoginSchema(text)) {
                    Map<String, String> map = SapiUtils.parseQrLoginSchema(text);
                    if("pc".equals(map.get("lp"))) {
                        PassportSDK.getInstance().loadQrLogin(new QrLoginCallback() {
                            @Override
                            public void onFinish(QrLoginResult result) {

                            }

                            @Override
                            public void onLocalLogin(WebAuthResult result) {
                                // When the passport login completes locally, the app runs its own
                                // post-login under the PASSPORT type; success sets App.isLogin and
                                // posts a sticky LoginResultEvent, so subscribers registered later
                                // still receive it.
                                PostLoginUtil.login("PASSPORT", new PostLoginUtil.LoginCallback() {
                                    @Override
                                    public void onLoginFailed(LoginFaildInfo info) {
                                        if(info != null) {
                                            ToastUtil.showLonger(getActivity(), info.getMessage());
                                        }
                                        // The failure report sends App.errorInfo, which is assumed
                                        // to have been filled by the failed login.
                                        new PostLogInInfoPresenter().postLoginErrorModel(App.errorInfo);
                                    }

                                    @Override
                                    public void onLoginSuccess() {
                                        App.isLogin = true;
                                        EventBus.getDefault().postSticky(new Event.LoginResultEvent());
                                    }
                                });
                            }
                        }, text);
                    }
                } else if(text.startsWith("https://console.bce.baidu.com/")){
                    Uri uri = Uri.parse(text);
                    if (uri != null) {
                        if (uri.getPath().contains("userInfo")) {
                            String userId = uri.getQueryParameter("userId");
                            if(!TextUtils.isEmpty(userId)){
                                // App.userId comes from onGetUserInfo; a code for a different
                                // account is rejected before any face verification starts.
                                if(userId.equals(App.userId)){
                                    qualifyFace();
                                } else {
                                    ToastUtil.show(getActivity(), "请和Pc端使用同一账号");
                                }
                            } else {
                                ToastUtil.show(getActivity(), "您扫描的二维码有误，请重新扫描");
                            }
                        } else if (uri.getPath().contains("recordInfo")) {
                            // Stored in the field so the privacy dialog and onConfirmEnterRecord
                            // can reuse it after validateRecord answers.
                            recordId = uri.getQueryParameter("recordId");
                            if(!TextUtils.isEmpty(recordId)){
                                mPresenter.validateRecord(recordId);
                            } else {
                                ToastUtil.show(getActivity(), "您扫描的二维码有误，请重新扫描");
                            }
                        } else if(uri.getPath().contains("beian/h5") || uri.getPath().contains("qualify/h5")) {
                            AppUtil.newShowWebPage(getActivity(), text);
                        } else {
                            AppUtil.showWebPage(getActivity(), text);
                        }
                    }
                } else if(text.startsWith("https://beian.bce.baidu.com/")){
                    AppUtil.newShowWebPage(getActivity(), text);
                } else if(text.startsWith("http")){
                    try {
                        // Other web links go to any app that handles ACTION_VIEW; if none exists,
                        // the raw text is shown instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show(getActivity(), "扫描到的二维码内容为:" + text);
                    }
                } else {
                    ToastUtil.show(getActivity(), "扫描到的二维码内容为:" + text);
                }
            } else {
                ToastUtil.show(getActivity(), "您扫描的二维码有误，请重新扫描");
            }
        }
    }

    @Override
    public void onGetProductTrends(List<NewsItem> list) {
        // No trends hides the section and leaves old ticker views as they were.
        if (list == null || list.isEmpty()) {
            llNewFeatures.setVisibility(View.GONE);
            return;
        }
        llNewFeatures.setVisibility(View.VISIBLE);
        // The ticker is stopped and emptied before rebuilding so a refresh does not duplicate
        // entries.
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
        viewFlipper.removeAllViews();
        for (NewsItem item : list) {
            View view = getLayoutInflater().inflate(R.layout.item_flipper, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDate = view.findViewById(R.id.tv_date);
            String title = item.getTitle();
            // Bracket tags are turned into a prefix, e.g. "【新品】Foo" becomes "新品-Foo".
            if (title.contains("【") || title.contains("】")) {
                title = title.replace("【", "").replace("】", "-");
            }
            tvTitle.setText(title);
            tvDate.setText(String.format("[ %s ]", DateTimeUtils.formatDateTime(item.getTime(), "yyyy-MM-dd")));
            view.setOnClickListener(v -> {
                Monitor.event("产品动态", item.getTitle());
                String url = String.format("%snews/%s_%s", "https://cloud.baidu.com/", item.getType(), item.getNewsId());
                AppUtil.newShowWebPage(getActivity(), url);
            });
            viewFlipper.addView(view);
        }
        viewFlipper.setFlipInterval(3000);
        viewFlipper.startFlipping();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // One listener serves all three adapters, so dispatch is by adapter identity.
        if (adapter == hotProductAdapter) {
            clickHotProducts(position);
        } else if (adapter == cloudItemAdapter) {
            clickCloudItem(position);
        } else if (adapter == newsAdapter) {
            clickNews(position);
        }
    }

    @Override
    public void onLoadComplete() {
        if (springView != null) {
            // Ends both the pull-to-refresh and the load-more spinners, whichever request
            // finished.
            springView.onFinishFreshAndLoad();
        }
        if (newsAdapter != null) {
            newsAdapter.loadMoreComplete();
        }
    }

    /**
     * Sticky subscription: an event posted before this fragment registered is still delivered
     * right after register, so the user id gets fetched either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBeginRequestDataEvent(Event.BeginRequestDataEvent event){
        mPresenter.getUserInfo();
    }

    @Override
    public void onGetUserInfo(UserInfo userInfo) {
        if(userInfo != null){
            // This id is what scanned userInfo codes are compared against.
            App.userId = userInfo.getUserid();
        }
    }

    @Override
    public void onValidateRecordSuccess(Integer status) {
        if(status != null) {
            // Status 0 asks for privacy consent before continuing, 1 offers to log out and sign in
            // with a qualifying account, 2 reports an order already under review; other values do
            // nothing.
            if(status == 0){
                showRecordPrivacyRightDialog();
            } else if(status == 1) {
                new ConfirmDialog.Builder().setContext(getActivity()).setTitle("更换账号")
                        .setContentTextAlign(2)
                        .setContent("以下账号可使用此备案码进行备案：\n" +
                                "1. 此备案的发起账号\n" +
                                "2. 实名认证信息与此备案主体一致的已实名账号\n" +
                                "3. 实名认证信息与此备案主体负责人一致的已实名账号\n" + "4. 实名认证信息与此备案网站负责人一致的已实名账号")
                        .setPositiveName("立即切换")
                        .setPositiveListener(v -> {
                            // Clears the local session before opening login so the user can switch
                            // accounts.
                            PostLoginUtil.localLogOut();
                            AppUtil.toLogin(getActivity());
                        }).build().show();
            } else if(status == 2) {
                new com.baidu.bce.common.dialog.AlertDialog.Builder().setContext(getActivity()).setTitle("提示")
                        .setContent("当前备案订单已提交审核，请勿重复扫描").build().show();
            }
        }
    }

    @Override
    public void onValidateRecordFailed(com.baidu.bce.network.response.Message msg) {
        // A redirect takes priority over the global message; one specific console redirect is
        // shown as an inactive-account toast instead of being opened.
        if(!TextUtils.isEmpty(msg.getRedirect())) {
            if("http://console.bce.baidu.com/iam/access?redirect=http://beian.bce.baidu.com".equals(msg
                    .getRedirect())) {
                ToastUtil.show(getActivity(), "账户未激活！");
            } else {
                AppUtil.showWebPage(getActivity(), msg.getRedirect());
            }
        } else if(!TextUtils.isEmpty(msg.getGlobal())){
            ToastUtil.show(getActivity(), msg.getGlobal());
        } else {
            ToastUtil.show(getActivity(),"备案订单信息异常！");
        }
    }

    @Override
    public void onValidateRecordFailed() {
        ToastUtil.show(getActivity(),"备案订单信息异常！");
    }

    @Override
    public void onConfirmEnterRecord() {
        // Reached after the presenter accepts confirmEnterRecord; the record id is appended to the
        // mobile verification page URL.
        if(!TextUtils.isEmpty(recordId)) {
            showWebPage("https://beian.bce.baidu.com/app/index.html#/beian/pc-to-wap/verify?beianId=" + recordId);
        }
    }

    private void qualifyFace(){
        // The login-type cookie picks the path: "UC" logins fetch liveness parameters from the
        // presenter, others use the passport SDK's face-verify real-name flow with the current
        // bduss session.
        String loginType = CookieUtil.getCookie("https://console.bce.baidu.com/", "bce-login-type");
        if("UC".equals(loginType)) {
            mPresenter.getLivenessParam();
        } else {
            RealNameDTO realNameDTO = new RealNameDTO();
            realNameDTO.bduss = SapiAccountManager.getInstance().getSession("bduss");
            realNameDTO.scene = "face_verify";
            realNameDTO.needCbKey = false;
            PassportSDK.getInstance().loadAccountRealName(getActivity(), new AccountRealNameCallback() {
                @Override
                public void onFinish(AccountRealNameResult result) {
                    // Only a successful senior real-name check is reported; failure closes
                    // silently.
                    if(result.seniorRealNameSuc) {
                        ToastUtil.show(getActivity(), "活体认证成功");
                    }
                }
            }, realNameDTO);

        }
    }

    @Override
    public void onGetLivenessParam(LivenessParam param) {
        if(param != null){
            // Code 0 starts recognition, 1 and 2 explain which prerequisite is missing, and any
            // other code shows nothing.
            switch (param.getCode()) {
                case 0:
                    livenessRecognize(param);
                    break;
                case 1:
                    ToastUtil.show(getActivity(), "请先完成初级实名认证");
                    break;
                case 2:
                    ToastUtil.show(getActivity(), "请使用百度智能云账号登录");
                    break;
            }
        } else {
            ToastUtil.show(getActivity(), "获取用户认证信息异常");
        }
    }

    @SuppressLint("CheckResult")
    private void livenessRecognize(LivenessParam param) {
        // The camera permission is requested at runtime first; a refusal ends the flow with a
        // toast.
        new RxPermissions(this)
                .request("android.permission.CAMERA")
                .subscribe(granted -> {
                    if (granted) {
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "startLivenessRecognize");
                        params.put("recogType", "certinfo");
                        params.put("realName", param.getPersonName());
                        params.put("idCardNo", param.getPersonNumber());
                        params.put("exuid", param.getAccountId());
                        // Parameters for the BaiduRIM liveness service; the person name, ID
                        // number, account id and token come from the presenter's LivenessParam.
                        params.put("showGuidePage", "0");
                        params.put("imageFlag", "3");
                        params.put("spParams", param.getToken());
                        BaiduRIM.getInstance().accessRimService(getActivity(), params,
                                (retCode, retParams) -> {
                                    if (retParams != null) {
                                        final String result = retParams.get("result");
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                JSONObject obj = new JSONObject(result);
                                                String callBackKey = obj.optString("callbackkey");
                                                if (!TextUtils.isEmpty(callBackKey)) {
                                                    // A non-zero return code still queries the server
                                                    // status when a callback key came back, so the toast
                                                    // may be followed by a success message from
                                                    // onGetLivenessStatus.
                                                    if (retCode != 0) {
                                                        ToastUtil.show(getActivity(), "活体验证失败");
                                                    }
                                                    mPresenter.getLivenessStatus(callBackKey);
                                                }
                                            } catch (JSONException e) {
                                                ToastUtil.show(getActivity(), "参数解析异常");
                                            }
                                        } else {
                                            ToastUtil.show(getActivity(), "活体验证失败");
                                        }
                                    }
                                });
                    } else {
                        ToastUtil.show(getActivity(), "高级实名认证需要使用相机权限");
                    }
                });
    }

    @Override
    public void onGetLivenessStatus(LivenessStatus status) {
        if(status != null){
            if(status.isSeniorPassFlag()){
                ToastUtil.show(getActivity(), "活体认证成功");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogut(Event.LogoutEvent event) {
        // Forgets any pending filing record so a later consent cannot submit it under the next
        // account.
        recordId = "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRecordCheckEvent(Event.ShowRecordCheckEvent event) {
        // Same path as a scanned recordInfo code: remember the id, then let
        // onValidateRecordSuccess decide which dialog to show.
        recordId = event.getRecordId();
        mPresenter.validateRecord(event.getRecordId());
    }

    private void showRecordPrivacyRightDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        // This local rootView shadows the fragment's field; it holds only the dialog layout.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(rootView);
        TextView title = rootView.findViewById(R.id.tv_title);
        TextView content = rootView.findViewById(R.id.tv_content);
        TextView dismiss = rootView.findViewById(R.id.tv_cancel);
        TextView ensure = rootView.findViewById(R.id.tv_confirm);

        title.setText("百度智能云APP备案隐私政策");
        content.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        content.setText(Html.fromHtml("尊敬的百度智能云用户：<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎您使用百度智能云APP进行ICP备案，我们非常重视您的个人信息和隐私保护。在备案开始前，请您仔细阅读并充分理解<a href='https://cloud.baidu.com/event/app/privacyAgreement.html' style='text-decoration:none;color:#2299ff'>《百度智能云APP隐私政策》</a>各条款内容，同意并接受全部条款后再继续下一步操作。为完成您的ICP备案手续，我们将通过百度智能云APP收集与ICP备案工作相关的图像、文字等信息，并将收集到的您的信息汇入生成二维码的百度智能云账号，在该账号内显示与您本次ICP备案申请有关的所有信息。百度智能云不会超范围收集及处理您的备案信息，如因第三方泄露您的信息或发生其他数据安全事件，由第三方承担全部法律责任。本次信息收集的目的及使用范围仅限于ICP备案工作，点击“确认”按钮表示您本人已知晓、理解并同意我们通过以上方式收集、存储和使用您本人提供的信息；如对上述信息收集有异议，可点击“取消”按钮退出本次操作。您可通过提交工单或电话等途径详细咨询。"));
        // Scrolling movement lets the long consent text scroll inside the dialog, and HtmlUtil
        // makes its privacy link tappable.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        HtmlUtil.setHtmlClick(getActivity(),content);
        dismiss.setText("取消");
        ensure.setText("同意");
        dismiss.setOnClickListener(v -> dialog.dismiss());
        ensure.setOnClickListener(v -> {
            dialog.dismiss();
            //备案二维码扫描
            if(!TextUtils.isEmpty(recordId)) {
                mPresenter.confirmEnterRecord(recordId);
            } else {
                ToastUtil.show(getActivity(), "未扫描到有效备案订单");
            }
        });
        dialog.show();
    }

    /**
     * 用于自定义权限申请弹框
     */
    private void showCustomPermissionDialog() {
        // A message-only dialog with no buttons; setCancelable(true) lets the back key dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("为了您使用扫码登录服务，请允许百度智能云APP使用摄像头。您可以通过系统“设置”进行权限管理。");
        builder.setCancelable(true);
        builder.show();
    }
}
