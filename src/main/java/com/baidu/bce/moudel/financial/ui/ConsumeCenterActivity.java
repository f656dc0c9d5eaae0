/*
 * Shows the account's cash balance, a monthly spending line chart, the three newest months as a
 * tappable list and a fixed list of help questions. onCreate fills the question list, then
 * initView binds the views, wires the listeners and posts a pull-to-refresh. Each refresh, on open
 * and after returning from the charge screen, sends a UTC time window to the presenter, which
 * answers through onGetConsumeInfo and onLoadComplete. onGetConsumeInfo rebuilds
 * monthConsumeDataList from the response, and showData derives the three-month list and the chart
 * from it, so the chart's x values are indices into that list.
 */
package com.baidu.bce.moudel.financial.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.constant.Constant;
import com.baidu.bce.customview.RecyclerViewCornerRadiusDecoration;
import com.baidu.bce.customview.RefreshHeader;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.monitor.Monitor;
import com.baidu.bce.moudel.financial.entity.ConsumeOverViewResult;
import com.baidu.bce.moudel.financial.entity.MonthConsumeData;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoRequest;
import com.baidu.bce.moudel.financial.entity.RecentConsumeInfoResponse;
import com.baidu.bce.moudel.financial.presenter.ConsumeCenterPresenter;
import com.baidu.bce.moudel.financial.view.IConsumeCenterView;
import com.baidu.bce.moudel.servicecenter.entity.Entrance;
import com.baidu.bce.utils.common.AppUtil;
import com.baidu.bce.utils.common.CommonUtil;
import com.baidu.bce.utils.common.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.liaoinstan.springview.widget.SpringView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ConsumeCenterActivity
        extends MVPBaseActivity<IConsumeCenterView, ConsumeCenterPresenter> implements IConsumeCenterView {

    /**
     * Request code that links the charge screen's return in onActivityResult to a refresh of this
     * screen.
     */
    private static final int REQUEST_CHARGE = 291;

    private Button btnCharge;

    private LineChart lineChart;

    private LinearLayout llBillingDetail;

    private LinearLayout llConsumeDetail;

    private RelativeLayout rlTitleContainer;

    private RecyclerView rvMonthConsume;

    private RecyclerView rvQuestions;

    private SpringView springView;

    private TitleView titleView;

    private TextView tvCash;

    /**
     * Help entries shown in rvQuestions. initData fills them once, and both the click listener and
     * convert read this list, the click listener by position and convert by its size to find the
     * last row.
     */
    private List<Entrance> commonQuestions = new ArrayList<>();

    /**
     * Holds one entry per month, oldest first, and feeds the chart. onGetConsumeInfo rebuilds it,
     * and showData pads it with zero-price months when it is empty. The x-axis formatter looks
     * labels up here by chart index, so it must stay in the same order as the chart entries.
     */
    private List<MonthConsumeData> monthConsumeDataList = new ArrayList<>();

    private BaseQuickAdapter<Entrance, BaseViewHolder> commonQuestionsAdapter = new BaseQuickAdapter<Entrance,
            BaseViewHolder>(R.layout.fast_entrance_layout) {
        @Override
        protected void convert(final BaseViewHolder helper, Entrance item) {
            helper.setText(R.id.tv_name, item.getName());
            // The last row hides its divider so the list ends without a trailing line. Every other
            // row sets the divider visible explicitly because rows are recycled and may arrive
            // hidden.
            if (helper.getAdapterPosition() == (commonQuestions.size() - 1)) {
                helper.setVisible(R.id.tv_divider, false);
            } else {
                helper.setVisible(R.id.tv_divider, true);
            }
        }
    };

    /**
     * Up to three months, newest first, backing monthConsumeAdapter. onGetConsumeInfo clears it,
     * and showData refills it and then notifies the adapter.
     */
    private List<MonthConsumeData> latest3monthData = new ArrayList<>();

    private BaseQuickAdapter<MonthConsumeData, BaseViewHolder> monthConsumeAdapter = new
            BaseQuickAdapter<MonthConsumeData, BaseViewHolder>(R.layout.lastest_month_consume, latest3monthData) {
        @Override
        protected void convert(final BaseViewHolder helper, MonthConsumeData item) {
            String date = item.getDate();
            // Turns a "yyyy-MM" key into a "yyyy年MM月" label. A date without a dash leaves the
            // month label untouched.
            if (!TextUtils.isEmpty(date) && date.contains("-")) {
                helper.setText(R.id.tv_month, date.replace("-", "年") + "月");
            }
            helper.setText(R.id.tv_price, CommonUtil.double2String(item.getPrice(), 2));

            // Uses the same divider rule as the questions list: the divider is hidden on the final
            // row and shown on every other row.
            if (helper.getAdapterPosition() == (latest3monthData.size() - 1)) {
                helper.setGone(R.id.divider, false);
            } else {
                helper.setVisible(R.id.divider, true);
            }
        }
    };

    @Override
    protected ConsumeCenterPresenter createPresenter() {
        return new ConsumeCenterPresenter();
    }

    private void initData() {
        commonQuestions.add(new Entrance("发票开票流程是什么？",
                "https://cloud.baidu.com/doc/Finance/s/xjwvyszt5"));
        commonQuestions.add(new Entrance("如何申请自助提现？",
                "https://cloud.baidu.com/doc/Finance/s/Djwvysxbc"));
        commonQuestions.add(new Entrance("账单、欠费相关问题",
                "https://cloud.baidu.com/doc/Finance/s/Cjwvysy06"));
        commonQuestions.add(new Entrance("合同相关问题",
                "https://cloud.baidu.com/doc/Finance/s/6jwvysz2o"));
    }

    /**
     * Sets up a static chart: touch and drag are off, and there is no legend, description, grid or
     * right axis. The left axis starts at zero and shows four labels.
     */
    private void initLineChart() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setNoDataText("暂无消费记录");
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(Color.parseColor("#8e94ac"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        // Seven labels with a granularity of one keep every x label on a whole index, which the
        // formatter below needs in order to map the label back to a list entry.
        xAxis.setLabelCount(7);
        xAxis.setGranularity(1f);
        com.github.mikephil.charting.components.AxisBase leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setLabelCount(4);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is an entry's x, which showData sets to the entry's index in
                // monthConsumeDataList, so truncating it to an int yields that month.
                MonthConsumeData monthConsumeData = monthConsumeDataList.get((int) value);
                String date = monthConsumeData.getDate();
                // Dropping the first two characters shortens a "yyyy-MM" key to "yy-MM" so the
                // labels fit along the axis.
                if (date.length() > 2) {
                    date = date.substring(2);
                }
                return date;
            }
        });
    }

    /**
     * Styles the single trend line: a blue stroke with solid 3-unit dots, no value labels, no
     * highlight crosshair and smoothed cubic Bézier segments.
     */
    private void initLineDataSet(com.github.mikephil.charting.data.LineDataSet lineDataSet) {
        // 设置曲线颜色
        int colorTheme = Color.parseColor("#2164ed");
        lineDataSet.setColor(colorTheme);
        lineDataSet.setCircleColor(colorTheme);
        lineDataSet.setLineWidth(3f);//设置线宽
        lineDataSet.setCircleRadius(3f);//设置原点大小
        lineDataSet.setDrawCircleHole(false);//原点内是否填充为白色
        lineDataSet.setCircleHoleRadius(3f);//原点内填充的原点大小
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawValues(false);//是否绘制曲线上的值
        lineDataSet.setHighlightLineWidth(1f);//设置高亮显示线的宽度
        lineDataSet.setFormSize(15f);
        lineDataSet.setDrawHighlightIndicators(false);//设置十字架显示高亮线
        lineDataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER);
    }

    private void initView() {
        rlTitleContainer = (RelativeLayout) findViewById(R.id.rl_title_container);
        titleView = (TitleView) findViewById(R.id.title_view);
        springView = (SpringView) findViewById(R.id.spring_view);

        tvCash = (TextView) findViewById(R.id.tv_cash);
        btnCharge = (Button) findViewById(R.id.btn_charge);
        llBillingDetail = (LinearLayout) findViewById(R.id.ll_billing_detail);
        llConsumeDetail = (LinearLayout) findViewById(R.id.ll_consume_detail);
        rvMonthConsume = (RecyclerView) findViewById(R.id.rv_month_consume);
        lineChart = (LineChart) findViewById(R.id.chart);
        rvQuestions = (RecyclerView) findViewById(R.id.rv_questions);

        titleView.setTitle("费用中心", R.color.white);
        titleView.setLeftIcon(R.drawable.icon_back);
        titleView.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onCreate makes the status bar transparent and does not fit system windows. The title
        // container therefore grows by the status bar height so its 44dp content sits below the
        // bar.
        rlTitleContainer.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(44);

        RefreshHeader header = new RefreshHeader(getResources().getDrawable(R.drawable.console_top_gradient_bg),
                getResources().getColor(R.color.white), getResources().getColor(R.color.white));
        springView.setHeader(header);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Builds the end of the query window as the start of tomorrow in local time. It is
                // then shifted back by the zone and daylight offsets, so formatting it in the
                // default zone prints the UTC clock time ahead of the literal 'Z'. At UTC+8, for
                // example, local midnight is written as 16:00:00 of the previous day.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
                int dstOffset = calendar.get(Calendar.DST_OFFSET);
                calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
                String endTime = dateFormat.format(calendar.getTime());

                // The start goes back six months and one more day from that end instant, so both
                // bounds are expressed in the same UTC terms.
                calendar.add(Calendar.MONTH, -6);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                String startTime = dateFormat.format(calendar.getTime());
                mPresenter.getConsumeInfo(new RecentConsumeInfoRequest(startTime, endTime));
            }

            @Override
            public void onLoadmore() {
            }
        });

        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result so that onActivityResult can reload the balance and chart
                // once the charge screen closes.
                startActivityForResult(new Intent(ConsumeCenterActivity.this, ChargeActivity.class), REQUEST_CHARGE);
            }
        });

        llBillingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Monitor.event("消费", "账单明细");
                AppUtil.showWebPage(ConsumeCenterActivity.this, Constant.BILLING_DETAIL);
            }
        });

        llConsumeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Monitor.event("消费", "收支明细");
                AppUtil.showWebPage(ConsumeCenterActivity.this, Constant.RECEIPTS_AND_PAYMENTS);
            }
        });

        initLineChart();

        rvMonthConsume.setLayoutManager(new LinearLayoutManager(ConsumeCenterActivity.this));
        RecyclerViewCornerRadiusDecoration decoration = new RecyclerViewCornerRadiusDecoration(rvMonthConsume);
        decoration.setCornerRadius(ScreenUtil.dp2px(6));
        rvMonthConsume.addItemDecoration(decoration);
        rvMonthConsume.setAdapter(monthConsumeAdapter);

        monthConsumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are ordered newest first exactly as in latest3monthData, so the position
                // indexes that list directly.
                MonthConsumeData monthConsumeData = latest3monthData.get(position);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

                if (monthConsumeData != null) {
                    Date date = null;
                    try {
                        // A key that fails to parse throws inside the try, the exception is
                        // ignored, and no detail screen opens.
                        date = format.parse(monthConsumeData.getDate());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        Intent intent = new Intent(ConsumeCenterActivity.this, MonthConsumeActivity.class);
                        intent.putExtra("year", cal.get(Calendar.YEAR));
                        // Calendar.MONTH is zero-based, so a "yyyy-05" key sends 4 as the month
                        // extra.
                        intent.putExtra("month", cal.get(Calendar.MONTH));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        rvQuestions.setLayoutManager(new LinearLayoutManager(ConsumeCenterActivity.this));
        RecyclerViewCornerRadiusDecoration questionsDecoration = new RecyclerViewCornerRadiusDecoration(rvQuestions);
        questionsDecoration.setCornerRadius(ScreenUtil.dp2px(6));
        rvQuestions.addItemDecoration(questionsDecoration);
        rvQuestions.setAdapter(commonQuestionsAdapter);

        commonQuestionsAdapter.setNewData(commonQuestions);

        commonQuestionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppUtil.showWebPage(ConsumeCenterActivity.this, commonQuestions.get(position).getUrl());
            }
        });

        // Queued on the view so that the first refresh, and with it the first request, starts
        // after onCreate has finished. callFresh shows the header and runs the onRefresh listener
        // above.
        springView.post(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHARGE:
                // Any return from the charge screen reloads the balance and chart, whatever its
                // result code.
                springView.callFresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_center);
        mImmersionBar.reset().transparentStatusBar().navigationBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(false).init();
        // initData must run before initView, because initView hands the filled question list to
        // its adapter.
        initData();
        initView();
    }

    @Override
    public void onGetConsumeInfo(ConsumeOverViewResult result) {
        // A null result leaves the screen and both month lists as they were. Only a non-null
        // result clears and rebuilds them.
        if (result != null) {
            tvCash.setText(CommonUtil.double2String(result.getCashBalance(), 2));

            monthConsumeDataList.clear();
            latest3monthData.clear();

            RecentConsumeInfoResponse recentConsumeInfoResponse = result.getRecentConsumeInfoResponse();
            if (recentConsumeInfoResponse != null) {
                List<String> timestampList = recentConsumeInfoResponse.getTimestampList();
                if (timestampList != null && !timestampList.isEmpty()) {
                    // Timestamps are sorted as strings. For text that begins with "yyyy-MM-dd"
                    // this order is chronological, so the list and the chart run from oldest to
                    // newest.
                    Collections.sort(timestampList);
                    RecentConsumeInfoResponse.PostpayStatistics postpayStatistics = null;
                    RecentConsumeInfoResponse.PrepayStatistics prepayStatistics = null;
                    for (String time : timestampList) {
                        // Each timestamp is matched by its first ten characters, the day part,
                        // against the mergeTime of the statistics rows.
                        String date = time.substring(0, 10);
                        Float total = 0f;
                        List<RecentConsumeInfoResponse.PostpayStatistics> postpayStatisticsList =
                                recentConsumeInfoResponse.getPostpayStats();
                        if (postpayStatisticsList != null) {
                            // Only the first TOTAL postpay row whose mergeTime contains the day is
                            // counted, and a missing price adds 0. The prepay loop below works the
                            // same way. A month with postpay 12.5 and prepay 3 therefore totals
                            // 15.5, and a month with no matching rows totals 0.
                            for (RecentConsumeInfoResponse.PostpayStatistics postpay : postpayStatisticsList) {
                                if ("TOTAL".equalsIgnoreCase(postpay.getServiceType())) {
                                    String mergeTime = postpay.getMergeTime();
                                    if (mergeTime != null && mergeTime.contains(date)) {
                                        postpayStatistics = postpay;
                                        total += postpayStatistics.getPrice() == null ? 0f : postpayStatistics.getPrice();
                                        break;
                                    }
                                }
                            }
                        }
                        List<RecentConsumeInfoResponse.PrepayStatistics> prepayStatisticsList =
                                recentConsumeInfoResponse.getPrepayStats();
                        if (prepayStatisticsList != null) {
                            for (RecentConsumeInfoResponse.PrepayStatistics prepay : prepayStatisticsList) {
                                if ("TOTAL".equalsIgnoreCase(prepay.getServiceType())) {
                                    String mergeTime = prepay.getMergeTime();
                                    if (mergeTime != null && mergeTime.contains(date)) {
                                        prepayStatistics = prepay;
                                        total += prepayStatistics.getPrice() == null ? 0f : prepayStatistics.getPrice();
                                        break;
                                    }
                                }
                            }
                        }
                        MonthConsumeData monthConsumeData = new MonthConsumeData();
                        // The stored key keeps only the "yyyy-MM" part, which is the format the
                        // list label and the detail click both parse.
                        monthConsumeData.setDate(date.substring(0, 7));
                        monthConsumeData.setPrice(total);
                        monthConsumeDataList.add(monthConsumeData);
                    }
                }
            }
            // Runs even when no timestamps arrived, so that showData can fill in placeholder
            // months.
            showData();
        }
    }

    @Override
    public void onLoadComplete() {
        if (springView != null) {
            // Ends the header animation that callFresh started.
            springView.onFinishFreshAndLoad();
        }
    }

    /**
     * Derives both displays from monthConsumeDataList. The caller must fill that list and clear
     * latest3monthData first, or the three-month list would keep stale rows.
     */
    public void showData() {
        if (monthConsumeDataList == null) {
            monthConsumeDataList = new ArrayList<>();
        }
        // With no data, seven zero-price months are created, running from seven months back up to
        // last month. In month 3, for instance, they run from month 8 of the previous year to
        // month 2.
        if (monthConsumeDataList.isEmpty()) {
            int index = 7;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -index);
            for (int i = 0; i < index; i++) {
                // Calendar.MONTH is zero-based, dates are stored as "yyyy-M"
                MonthConsumeData data = new MonthConsumeData(
                        calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1), 0f);
                monthConsumeDataList.add(data);
                calendar.add(Calendar.MONTH, 1);
            }
        }
        int listSize = monthConsumeDataList.size();
        // Walks backward from the newest entry (down to index 0) and stops once three are taken.
        // With fewer than three months every month is taken.
        if (listSize > 0) {
            for (int i = listSize - 1; i >= 0; i--) {
                if (latest3monthData.size() < 3) {
                    latest3monthData.add(monthConsumeDataList.get(i));
                }
            }
            // latest3monthData was changed in place, so the adapter reading it has to be told to
            // redraw.
            monthConsumeAdapter.notifyDataSetChanged();
        }

        List<Entry> dataList = new ArrayList<>();
        // Each entry's x is its list index, which the axis formatter maps back to the month, and
        // its y is that month's total.
        for (int i = 0; i < monthConsumeDataList.size(); i++) {
            MonthConsumeData data = monthConsumeDataList.get(i);
            dataList.add(new Entry(i, (float) data.getPrice()));
        }
        com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting
                .data.LineDataSet(dataList, "消费趋势");
        initLineDataSet(dataSet);
        LineData lineData = new LineData(dataSet);
        // setData alone does not repaint; invalidate redraws the chart with the new line.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }
}
