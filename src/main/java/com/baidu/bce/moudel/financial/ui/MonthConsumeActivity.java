/*
 * Shows one month's resource bill as totals, a pie chart and a per-product list. initData fixes
 * the selected year and month in the shared calendar and asks the presenter for user info.
 * ongetV3DataSuccess stores the service list and only then requests the month summary, so product
 * names can be resolved when rows render. onGetConsumeSummary fills the header, the pie and the
 * list. Picking another month rewrites the same calendar and requests the summary again without
 * reloading services.
 */
package com.baidu.bce.moudel.financial.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.customview.BcePieView;
import com.baidu.bce.common.customview.PieData;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.financial.entity.ConsumeDetailResponse;
import com.baidu.bce.moudel.financial.entity.MonthConsumeResponse;
import com.baidu.bce.moudel.financial.entity.ProductConsume;
import com.baidu.bce.moudel.financial.presenter.MonthConsumePresenter;
import com.baidu.bce.moudel.financial.view.IMonthConsumeView;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.utils.common.CommonUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MonthConsumeActivity
        extends MVPBaseActivity<IMonthConsumeView, MonthConsumePresenter> implements IMonthConsumeView {

    public static final String YEAR = "year";
    public static final String MONTH = "month";
    /**
     * Ten slice and row colours; indexes wrap with modulo, so item 12 gets COLORS[2].
     */
    private static final int[] COLORS = {
            Color.parseColor("#108cee"),
            Color.parseColor("#545fc8"),
            Color.parseColor("#f38900"),
            Color.parseColor("#ea2e2e"),
            Color.parseColor("#8a58bc"),
            Color.parseColor("#5fb333"),
            Color.parseColor("#fbbe04"),
            Color.parseColor("#04c1ba"),
            Color.parseColor("#0a7eb4"),
            Color.parseColor("#304069")};
    /**
     * Selected year and month, shared by initData, the picker, getConsumeRequest and the header in
     * onGetConsumeSummary.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Service types and display names, empty until ongetV3DataSuccess runs, so names resolve to ""
     * before then.
     */
    private List<UserInfo.Service> services = new ArrayList<>();
    private RelativeLayout rlTitleContainer;
    private TitleView titleView;
    private TextView tvMonth;
    private TextView tvMonthTotal;
    private TextView tvCashPay;
    private TextView tvCouponPay;
    private TextView tvDiscount;
    private TextView tvArrears;
    private TextView tvMonthTag;
    private RecyclerView rv;
    /**
     * Rows take their colour from adapter position, the same index the pie uses over the same
     * sorted list, so row i matches slice i.
     */
    private BaseQuickAdapter<ProductConsume, BaseViewHolder> consumeAdapter =
            new BaseQuickAdapter<ProductConsume, BaseViewHolder>(R.layout.layout_consume_item) {
                @Override
                protected void convert(BaseViewHolder helper, ProductConsume item) {
                    int position = helper.getAdapterPosition();
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setCornerRadius(ScreenUtil.dp2px(8));
                    gradientDrawable.setStroke(ScreenUtil.dp2px(4), COLORS[position % COLORS.length]);
                    helper.setImageDrawable(R.id.iv_color, gradientDrawable);
                    helper.setText(R.id.tv_name, getServiceNameByKey(item.getServiceType()));
                    helper.setText(R.id.tv_price, String.format("￥%.2f", item.getOriginPrice()));
                }
            };
    private BcePieView pieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_consume);
        // Content draws under the transparent status bar, which is why initView enlarges the title
        // container by the status bar height.
        mImmersionBar.reset().transparentStatusBar().navigationBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(false).init();
        initView();
        initData();
    }

    /**
     * Builds the request window from the 1st of the selected month at local midnight up to the 1st
     * of the next one. The add on MONTH rolls December into January of the next year. The offsets
     * are read once, for the current instant.
     */
    private ConsumeInfoRequest getConsumeRequest() {
        Calendar calendar1 = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        int zoneOffset = calendar1.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar1.get(Calendar.DST_OFFSET);
        calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        // Shifting back by the zone and DST offsets makes the local-time formatter print the UTC
        // instant. At UTC+8 with no DST, local midnight on the 1st prints as 16:00:00 on the day
        // before, followed by the literal Z.
        calendar1.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        String startTime = simpleDateFormat.format(calendar1.getTime());
        calendar1 = Calendar.getInstance();
        calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        calendar1.set(calendar1.DAY_OF_MONTH, 1);
        calendar1.add(calendar1.MONTH, 1);
        calendar1.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        String endTime = simpleDateFormat.format(calendar1.getTime());
        ConsumeInfoRequest consumeInfoRequest = new ConsumeInfoRequest(startTime, endTime);
        return consumeInfoRequest;
    }

    /**
     * Linear search in which the first matching service wins; an empty type or no match yields "".
     */
    private String getServiceNameByKey(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        for (UserInfo.Service service : services) {
            if (type.equals(service.getServiceType())) {
                return service.getServiceDisplayName();
            }
        }
        return "";
    }

    private void initData() {
        int defaultYear = calendar.get(Calendar.YEAR);
        int defaultMonth = calendar.get(Calendar.MONTH);
        // The month extra is 0-based like Calendar.MONTH, since its default comes from
        // Calendar.MONTH and the header adds 1.
        int year = getIntent().getIntExtra(YEAR, defaultYear);
        int month = getIntent().getIntExtra(MONTH, defaultMonth);
        // The 1st first, so today's day (e.g. the 31st) cannot roll a shorter month over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Only user info is requested here; its callback then requests the summary, so names exist
        // when rows bind.
        mPresenter.getV3Data();
    }

    private void initView() {
        rlTitleContainer = findViewById(R.id.rl_title_container);
        tvMonth = findViewById(R.id.tv_month);
        titleView = findViewById(R.id.title_view);
        tvMonthTag = findViewById(R.id.tv_month_tag);
        tvMonthTotal = findViewById(R.id.tv_month_total);
        tvCashPay = findViewById(R.id.tv_cash_pay);
        tvCouponPay = findViewById(R.id.tv_coupon_pay);
        tvDiscount = findViewById(R.id.tv_discount);
        tvArrears = findViewById(R.id.tv_arrears);
        rv = findViewById(R.id.rv);
        pieView = findViewById(R.id.pie_view);

        titleView.setTitle("资源月账单", R.color.white);
        titleView.setLeftIcon(R.drawable.icon_back);
        titleView.setLeftIconClickListener(v -> MonthConsumeActivity.this.finish());

        // The title container is 88dp plus the status bar height, because the window does not fit
        // system windows.
        rlTitleContainer.getLayoutParams().height
                = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(88);
        tvMonth.setOnClickListener(v -> {
            // The field itself is passed, so a picked date changes the shared selection.
            showDatePickerView(calendar);
        });
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(consumeAdapter);
    }

    @Override
    protected MonthConsumePresenter createPresenter() {
        return new MonthConsumePresenter();
    }

    @Override
    public void onGetConsumeSummary(MonthConsumeResponse obj) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so it is shifted by one for display.
        month++;
        tvMonth.setText(String.format("%d年%d月", year, month));
        tvMonthTag.setText(String.format("%d月费用", month));

        ConsumeDetailResponse consumeDetailResponse = obj.getConsumeDetailResponse();
        // With no detail only the pie text is cleared; the amount fields keep whatever they showed
        // before.
        if (consumeDetailResponse != null) {
            tvMonthTotal
                    .setText(String.format("￥%s", CommonUtil.double2String(consumeDetailResponse.getOriginPrice(), 2)));
            tvCashPay.setText(String.format("￥%s", CommonUtil.double2String(consumeDetailResponse.getCash(), 2)));
            tvCouponPay
                    .setText(String.format("￥%s", CommonUtil.double2String(consumeDetailResponse.getCouponPrice(), 2)));
            tvDiscount
                    .setText(String.format("￥%s", CommonUtil.double2String(consumeDetailResponse.getDiscountPrice(), 2)));
            tvArrears.setText(String.format("￥%s", CommonUtil.double2String(consumeDetailResponse.getDebt(), 2)));
            pieView.setCenterText("总计\n" + CommonUtil.double2String(consumeDetailResponse.getOriginPrice(), 2));
        } else {
            pieView.setCenterText("");
        }

        List<ProductConsume> consumeList = obj.getProductConsumeList();
        List<PieData> pieDataList = new ArrayList<>();
        if (consumeList != null) {
            // The list is sorted in place, by ProductConsume's own ordering, before both the pie
            // and the adapter use it, which keeps colours aligned.
            Collections.sort(consumeList);
            int length = consumeList.size();
            for (int i = 0; i < length; i++) {
                ProductConsume productConsume = consumeList.get(i);
                PieData pieData = new PieData(
                        productConsume.getServiceType(),
                        productConsume.getOriginPrice() == null ? 0f : productConsume.getOriginPrice(),
                        COLORS[i % COLORS.length]);
                pieDataList.add(pieData);
            }
        }
        pieView.setPieData(pieDataList);
        consumeAdapter.setNewData(consumeList);
    }

    /**
     * The parameter shadows the field, and callers pass the field.
     */
    private void showDatePickerView(Calendar calendar) {
        // Year/month picker shown as a bottom dialog
        com.bigkoo.pickerview.view.TimePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (Date date, View v) -> {
            // setTime replaces the whole date, day included, but getConsumeRequest reads only YEAR
            // and MONTH.
            calendar.setTime(date);
            mPresenter.getSummary(getConsumeRequest());
        })
                .setType(new boolean[] {true, true, false, false, false, false})
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setCancelText("取消").setCancelColor(Color.parseColor("#99191c3d"))
                .setSubmitText("确定").setSubmitColor(Color.parseColor("#191c3d"))
                .setTitleText("选择月份").setTitleColor(Color.parseColor("#191c3d"))
                .setTitleSize(15).setContentTextSize(24).setTitleBgColor(Color.WHITE)
                .setRangDate(null, Calendar.getInstance())
                .setBgColor(Color.WHITE)
                .setItemVisibleCount(3)
                .setLabel("年", "月", "", "", "", "")
                .isDialog(true)
                .build();
        // Opens the wheels on the current selection.
        pickerView.setDate(calendar);

        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            // Stretches the picker container across the full width and pins it to the bottom of
            // the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pickerView.show();
    }

    @Override
    public void ongetV3DataSuccess(UserInfo info) {
        // With null info no summary is requested, so the screen stays empty.
        if (info != null) {
            // addAll appends, so a repeated callback would add duplicates; lookups still take the
            // first match.
            services.addAll(info.getServices());
            mPresenter.getSummary(getConsumeRequest());
        }
    }
}
