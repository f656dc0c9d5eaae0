/*
 * Shows one month's spending per cloud service as a pie chart with matching list rows below it.
 * onCreate asks the presenter for the user's service list. When onGetV3Data stores that list,
 * requestConsumeInfo builds the current month's range in UTC and requests consumption.
 * onGetConsumeInfo then turns the answer into at most ten slices and rows. The service list is
 * filled before any row is bound, because each row's label is looked up in it by service type.
 */
package com.baidu.bce.moudel.consume;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.baidu.bce.R;
import com.baidu.bce.base.MVPBaseActivity;
import com.baidu.bce.common.customview.BcePieView;
import com.baidu.bce.common.customview.PieData;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.main.entity.Consume;
import com.baidu.bce.moudel.main.entity.ConsumeInfoRequest;
import com.baidu.bce.moudel.main.entity.UserInfo;
import com.baidu.bce.utils.common.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConsumeActivity extends MVPBaseActivity<IConsumeView, ConsumePresenter> implements IConsumeView {

    private TitleView titleView;

    private RecyclerView recyclerView;

    private TextView tvEmpty;

    private BcePieView mPieView;

    private TextView tvMonth;

    /**
     * The current month as 1 to 12, set when the request is built and shown in the header once
     * data arrives.
     */
    private int month;

    /**
     * Slice colours, used in order: indexes 0 to 8 for the first nine priced services, index 9 for
     * the tenth or combined slice.
     */
    private int[] colors = {
            Color.parseColor("#108cee"),
            Color.parseColor("#545fc8"),
            Color.parseColor("#f38900"),
            Color.parseColor("#ea2e2e"),
            Color.parseColor("#8a58bc"),
            Color.parseColor("#5fb333"),
            Color.parseColor("#fbbe04"),
            Color.parseColor("#04c1ba"),
            Color.parseColor("#0a7eb4"),
            Color.parseColor("#304069")
    };

    /**
     * Filled by onGetV3Data; getServiceNameByKey maps service-type keys to display names through
     * it.
     */
    private List<UserInfo.Service> services;

    /**
     * Each row shows a ring in its slice colour, the service's display name, and its price after ￥
     * with two decimals; a price of 12.5 shows as ￥12.50.
     */
    private BaseQuickAdapter<ConsumeItem,BaseViewHolder> consumeAdapter=new BaseQuickAdapter<ConsumeItem,BaseViewHolder>(R.layout.layout_consume_item){

        @Override
        protected void convert(BaseViewHolder holder, ConsumeItem item) {
            // An oval with a 4dp stroke and no fill colour set, so the marker draws as a ring in
            // the item's colour.
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setCornerRadius(ScreenUtil.dp2px(8.0F));
            gradientDrawable.setStroke(ScreenUtil.dp2px(4.0F),item.getColor());
            holder.setImageDrawable(R.id.iv_color,gradientDrawable);

            holder.setText(R.id.tv_name, getServiceNameByKey(item.getName()));
            holder.setText(R.id.tv_price,String.format("￥%.2f",item.getPrice()));
        }
    };

    /**
     * Linear search by service type that returns the first match's display name, or an empty
     * string for an empty key or a key no service matches.
     */
    private String getServiceNameByKey(String key) {
        if(!TextUtils.isEmpty(key)){
            for (UserInfo.Service s : services) {
                if(key.equals(s.getServiceType())){
                    return s.getServiceDisplayName();
                }
            }
        }
        return "";
    }

    private void initView(){
        titleView =findViewById(R.id.title_view);
        recyclerView =findViewById(R.id.rv);
        tvEmpty =findViewById(R.id.tv_empty);
        // Inflated without a parent so it can be handed to the adapter as a header; the pie chart
        // and month label live in it, not in the activity layout.
        View headerView= LayoutInflater.from(this).inflate(R.layout.layout_consume_header,null,false);
        mPieView=headerView.findViewById(R.id.pie_view);
        tvMonth =headerView.findViewById(R.id.tv_consume_month);

        titleView.setTitle("消费");
        titleView.setLeftIconClickListener(v -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(consumeAdapter);
        // The header sits above the rows inside the RecyclerView, so the chart scrolls with the
        // list and is hidden with it.
        consumeAdapter.addHeaderView(headerView);
    }

    private void requestConsumeInfo(){
        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1.
        month=calendar.get(Calendar.MONTH)+1;//默认当月

        String start,end;
        //format
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        //UTC
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        // The pattern prints a literal 'Z' but formats in the device time zone, so the manual
        // shifts below are what make the printed times UTC; both offsets come from the current
        // moment and are reused for the end date.
        int dstOffset = calendar.get(Calendar.DST_OFFSET);

        //获取startDate
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        //修正到 utc时间
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // In UTC+8 the shift is 28,800,000 ms, so local 00:00:00 on the 1st prints as 16:00:00 on
        // the previous day, ending in T16:00:00Z.
        start=format.format(calendar.getTime());

        //获取endDate
        Calendar endCalendar=Calendar.getInstance();
        endCalendar.set(Calendar.HOUR_OF_DAY,0);
        endCalendar.set(Calendar.MINUTE,0);
        endCalendar.set(Calendar.SECOND,0);
        // The month's last day at local midnight, so the range ends where that day begins, shifted
        // to UTC the same way as the start.
        endCalendar.set(Calendar.DAY_OF_MONTH,endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        endCalendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        end=format.format(endCalendar.getTime());

        // The answer comes back through onGetConsumeInfo.
        mPresenter.getConsumeInfo(new ConsumeInfoRequest(start,end));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_activity);
        initView();
        // Consumption is not requested here; it is sent only after the service list arrives.
        mPresenter.getV3Data();
    }

    @Override
    protected ConsumePresenter createPresenter() {
        return new ConsumePresenter();
    }

    @Override
    public void onGetConsumeInfo(List<Consume> consumeList) {
        // Null, which the presenter sends on a request error, and an empty list both show the
        // empty text instead of the list and chart.
        if(consumeList==null||consumeList.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            List<ConsumeItem> consumeItemList=new ArrayList<>();
            float total=0;
            int count=0;
            float otherPrice=0;
            ConsumeItem otherItem=null;
            String tenthType=null;
            for (int i = 0; i < consumeList.size(); i++) {
                Consume consume=consumeList.get(i);
                // Null entries and those priced zero or below add nothing to the total, the slices
                // or the count.
                if(consume==null||consume.getPrice()<=0){
                    continue;
                }
                count++;
                total+=consume.getPrice();
                // The count of priced entries decides placement (skipped entries shift nothing).
                // The first nine get their own slice, and the tenth on is summed into otherPrice.
                if(count<=9){
                    consumeItemList.add(new ConsumeItem(colors[count-1],consume.getServiceType(),consume.getPrice()));
                }else {//第十个及之后的元素都算到其他
                    if(count==10){
                        tenthType=consume.getServiceType();
                    }
                    otherPrice+=consume.getPrice();
                }
            }
            // With exactly ten priced entries, the last slice keeps the tenth one's service type.
            // With more, it is labelled "其他". Twelve priced entries give nine slices plus one
            // "其他" slice holding the sum of positions 9 to 11.
            if(count ==10){
                otherItem=new ConsumeItem(colors[9],tenthType,otherPrice);
            }else if(count >10){
                otherItem=new ConsumeItem(colors[9],"其他",otherPrice);
            }

            // Without this, nine or fewer priced entries give no combined slice.
            if(otherItem!=null)
                consumeItemList.add(otherItem);
            //设置中心文字
            mPieView.setCenterText(String.format("总计\n￥%.2f",total));

            // Slices take the raw service type as their name, while the list rows show the
            // looked-up display name.
            List<PieData> pieList=new ArrayList<>();
            for (ConsumeItem item : consumeItemList) {
                PieData pieData=new PieData(item.getName(),item.getPrice().floatValue(),item.getColor());
                pieList.add(pieData);
            }

            // The month label and chart are only updated when there is data; in the empty case
            // they stay hidden with the list.
            tvMonth.setText(month+" 月消费数据");
            mPieView.setPieData(pieList);
            // Replaces any earlier rows; the header view stays in place.
            consumeAdapter.setNewData(consumeItemList);
        }
    }

    @Override
    public void onGetV3Data(UserInfo userInfo) {
        // Created on first use and cleared before filling, so a repeated call replaces the list
        // rather than appending to it.
        if(services==null){
            services=new ArrayList<>();
        }
        services.clear();
        services.addAll(userInfo.getServices());
        // Chained here so the consumption request waits until the service names are available.
        requestConsumeInfo();
    }


}
