/*
 * Builds the message-center screen: one row per message category, each showing the category's
 * icon, display name, and the title and time of its newest letter. onCreate sets up the list views
 * first, then initData fills three lookup maps keyed by the category constants and sends one
 * presenter request per category. Each of the eight presenter callbacks turns its page of letters
 * into a MessageCategoryItem, appends it to the shared items list, re-sorts the list and refreshes
 * the adapter, so rows appear as responses come in. Tapping a row opens MessageListActivity for
 * that category.
 */
package com.baidu.bce.moudel.message.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.decoration.CommonLinearDecoration;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.entity.LetterRequest;
import com.baidu.bce.moudel.message.entity.MessageCategoryItem;
import com.baidu.bce.moudel.message.presenter.MessageCenterPresenter;
import com.baidu.bce.moudel.message.view.IMessageCenterView;
import com.baidu.bce.network.response.Page;
import com.baidu.bce.utils.common.DateTimeUtils;
import com.baidu.bce.utils.common.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each category constant below is used three ways: as the category of a LetterRequest, as the key
 * into the three maps, and as the category extra passed to MessageListActivity when a row is
 * tapped.
 */
public class MessageCenterActivity extends MVPBaseActivity<IMessageCenterView, MessageCenterPresenter>
        implements IMessageCenterView {

    // 公告
    public static final String NOTICE = "NOTICE";
    // 产品和服务
    public static final String PRODUCT_AND_SERVICE = "PRODUCTANDSERVICE";
    // 安全消息
    public static final String SECURITY_MESSAGE = "SECURITY_MESSAGE";
    // 账户信息
    public static final String ACCOUNT = "ACCOUNT";
    // 百度云动态
    public static final String BAIDU_DYNAMICS = "BAIDU_DYNAMICS";
    // 工单信息
    public static final String TICKET = "TICKET";
    // 申请结果
    public static final String APPLICATION_RESULT = "APPLICATION_RESULT";
    // 其他
    public static final String GENERAL_MESSAGE = "GENERAL_MESSAGE";


    /**
     * This is the backing list shared with the adapter. It is declared before the adapter field,
     * so the adapter wraps this same instance. Callbacks therefore add to it and call
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<MessageCategoryItem> items =  new ArrayList<>();
    /**
     * Holds the display name for each category. It is also sent as the title extra when a
     * category's list is opened.
     */
    private Map<String, String> categoryNames = new HashMap<>();
    /**
     * Holds the drawable resource for each category's row icon.
     */
    private Map<String, Integer> categoryIconRes = new HashMap<>();
    /**
     * Holds a rank from 0 to 7 for each category, which is copied into every item before the list
     * is sorted.
     */
    private Map<String, Integer> categoryOrders = new HashMap<>();
    private TitleView titleView;
    private RecyclerView rv;
    private BaseQuickAdapter<MessageCategoryItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<MessageCategoryItem, BaseViewHolder>(R.layout.message_category_item, items) {
        @Override
        protected void convert(BaseViewHolder holder, MessageCategoryItem item) {
            // Binds one row. For a category with no letters, the time is the empty string and the
            // title is the placeholder set in the callback.
            holder.setImageResource(R.id.iv_category_icon, item.getIconRes());
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_latest_time, item.getLatestTime());
            holder.setText(R.id.tv_latest_title, item.getLatestTitle());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        // Views are set up before any data is requested, so the adapter is already attached when
        // the first category arrives.
        initView();
        initData();
    }

    /**
     * Fills the three maps for all eight categories. Every callback reads these maps, so the puts
     * must run before any response can arrive.
     */
    private void initData() {
        // 初始化数据
        categoryNames.put(NOTICE, "公告");
        categoryNames.put(PRODUCT_AND_SERVICE, "产品服务");
        categoryNames.put(SECURITY_MESSAGE, "安全消息");
        categoryNames.put(ACCOUNT, "账户信息");
        categoryNames.put(BAIDU_DYNAMICS, "百度云动态");
        categoryNames.put(TICKET, "工单信息");
        categoryNames.put(APPLICATION_RESULT, "申请结果");
        categoryNames.put(GENERAL_MESSAGE, "其他");

        categoryIconRes.put(NOTICE, R.drawable.icon_notice);
        categoryIconRes.put(PRODUCT_AND_SERVICE, R.drawable.icon_product_service);
        categoryIconRes.put(SECURITY_MESSAGE, R.drawable.icon_security_message);
        categoryIconRes.put(ACCOUNT, R.drawable.icon_account);
        categoryIconRes.put(BAIDU_DYNAMICS, R.drawable.icon_baidu_dynamics);
        categoryIconRes.put(TICKET, R.drawable.icon_ticket);
        categoryIconRes.put(APPLICATION_RESULT, R.drawable.icon_application_result);
        categoryIconRes.put(GENERAL_MESSAGE, R.drawable.icon_general_message);

        categoryOrders.put(NOTICE, 0);
        categoryOrders.put(PRODUCT_AND_SERVICE, 1);
        categoryOrders.put(SECURITY_MESSAGE, 2);
        categoryOrders.put(ACCOUNT, 3);
        categoryOrders.put(BAIDU_DYNAMICS, 4);
        categoryOrders.put(TICKET, 5);
        categoryOrders.put(APPLICATION_RESULT, 6);
        categoryOrders.put(GENERAL_MESSAGE, 7);

        // This call has to stay after the map setup. Moving it earlier would let a callback look
        // up a category that has not been put yet.
        requestData();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        rv = (RecyclerView) findViewById(R.id.rv);

        titleView.setTitle("消息中心");
        titleView.setLeftIconClickListener(view -> finish());
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows with an 8dp gap in the default background colour, converted to pixels for
        // the screen density.
        rv.addItemDecoration(new CommonLinearDecoration(
                this, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2px(8f), getResources().getColor(R.color.default_bg)));
        // Position i indexes items directly, because the adapter displays that same list in its
        // sorted order.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            MessageCategoryItem item = items.get(i);
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra(MessageListActivity.CATEGORY, item.getCategory());
            // The display name is sent as an extra so the list screen can set its title without a
            // lookup of its own.
            intent.putExtra(MessageListActivity.CATEGORY_NAME, categoryNames.get(item.getCategory()));
            startActivity(intent);
        });

        rv.setAdapter(adapter);
    }

    /**
     * Sends one request per category, each through its own presenter method. Each matching
     * on...Letters callback adds exactly one row.
     */
    private void requestData() {
        mPresenter.getNoticeLetters(new LetterRequest(NOTICE));
        mPresenter.getProductAndServiceLetters(new LetterRequest(PRODUCT_AND_SERVICE));
        mPresenter.getSecurityMessageLetters(new LetterRequest(SECURITY_MESSAGE));
        mPresenter.getAccountLetters(new LetterRequest(ACCOUNT));
        mPresenter.getBaiduDynamicsLetters(new LetterRequest(BAIDU_DYNAMICS));
        mPresenter.getTicketLetters(new LetterRequest(TICKET));
        mPresenter.getApplicationResultLetters(new LetterRequest(APPLICATION_RESULT));
        mPresenter.getGeneralMessageLetters(new LetterRequest(GENERAL_MESSAGE));
    }

    /**
     * Builds the ACCOUNT row. The other seven callbacks repeat these steps with their own category
     * key. Only the first letter of the returned page is used, supplying the row's latest title
     * and its send time, formatted with the pattern yyyy-MM-dd HH:mm.
     */
    @Override
    public void onGetAccountLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(ACCOUNT));
        item.setIconRes(categoryIconRes.get(ACCOUNT));
        item.setCategory(ACCOUNT);
        item.setOrder(categoryOrders.get(ACCOUNT));
        List<Letter> letters = result.getResult();
        // A null or empty list gives the placeholder title and a blank time, so letters.get(0) is
        // never reached for it.
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        // An empty category is listed too, with the "no message yet" line set above.
        items.add(item);
        // The list is re-sorted by MessageCategoryItem's own comparison on every arrival,
        // whichever callback lands first. notifyDataSetChanged redraws all rows because the
        // insertion point is not tracked.
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps as the ACCOUNT callback, keyed by APPLICATION_RESULT, whose rank is
     * 6.
     */
    @Override
    public void onGetApplicationResultLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(APPLICATION_RESULT));
        item.setIconRes(categoryIconRes.get(APPLICATION_RESULT));
        item.setCategory(APPLICATION_RESULT);
        item.setOrder(categoryOrders.get(APPLICATION_RESULT));
        // The page object is expected to be non-null; only the list inside it is checked for null
        // or empty.
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps, keyed by BAIDU_DYNAMICS, whose rank is 4.
     */
    @Override
    public void onGetBaiduDynamicsLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(BAIDU_DYNAMICS));
        item.setIconRes(categoryIconRes.get(BAIDU_DYNAMICS));
        item.setCategory(BAIDU_DYNAMICS);
        item.setOrder(categoryOrders.get(BAIDU_DYNAMICS));
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps, keyed by GENERAL_MESSAGE, which has the highest rank, 7.
     */
    @Override
    public void onGetGeneralMessageLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(GENERAL_MESSAGE));
        item.setIconRes(categoryIconRes.get(GENERAL_MESSAGE));
        item.setCategory(GENERAL_MESSAGE);
        item.setOrder(categoryOrders.get(GENERAL_MESSAGE));
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps, keyed by NOTICE, which has the lowest rank, 0.
     */
    @Override
    public void onGetNoticeLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(NOTICE));
        item.setIconRes(categoryIconRes.get(NOTICE));
        item.setCategory(NOTICE);
        item.setOrder(categoryOrders.get(NOTICE));
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps, keyed by PRODUCT_AND_SERVICE, whose rank is 1.
     */
    @Override
    public void onGetProductAndServiceLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(PRODUCT_AND_SERVICE));
        item.setIconRes(categoryIconRes.get(PRODUCT_AND_SERVICE));
        item.setCategory(PRODUCT_AND_SERVICE);
        item.setOrder(categoryOrders.get(PRODUCT_AND_SERVICE));
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps, keyed by SECURITY_MESSAGE, whose rank is 2.
     */
    @Override
    public void onGetSecurityMessageLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(SECURITY_MESSAGE));
        item.setIconRes(categoryIconRes.get(SECURITY_MESSAGE));
        item.setCategory(SECURITY_MESSAGE);
        item.setOrder(categoryOrders.get(SECURITY_MESSAGE));
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps, keyed by TICKET, whose rank is 5.
     */
    @Override
    public void onGetTicketLetters(Page<List<Letter>> result) {
        MessageCategoryItem item = new MessageCategoryItem();
        item.setName(categoryNames.get(TICKET));
        item.setIconRes(categoryIconRes.get(TICKET));
        item.setCategory(TICKET);
        item.setOrder(categoryOrders.get(TICKET));
        List<Letter> letters = result.getResult();
        if (letters != null && !letters.isEmpty()) {
            Letter letter = letters.get(0);
            item.setLatestTitle(letter.getTitle());
            item.setLatestTime(DateTimeUtils.utcToCST(letter.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            item.setLatestTitle("暂未收到消息");
            item.setLatestTime("");
        }
        items.add(item);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates this screen's presenter. Its eight get...Letters methods are the ones requestData
     * calls through mPresenter.
     */
    @Override
    protected MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter();
    }
}
