/*
 * Shows a dialog listing MFA entries with their current one-time codes, refreshed once a second,
 * and hands the tapped entry to a listener. initView wires the views and posts the first tick.
 * Each tick recomputes progress and code for every entry in the shared data list, notifies the
 * adapter, and posts the next tick, so the loop runs until dismiss removes pending messages. The
 * adapter reads the same list the caller passed in, so rows show whatever the tick last wrote into
 * each MFAInfo. The listener is called only if it is set before an item is tapped.
 */
package com.baidu.bce.moudel.login.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.customview.MFALoadingView;
import com.baidu.bce.moudel.mfa.MFAInfo;
import com.baidu.bce.moudel.mfa.totp.AuthenticationHelper;
import com.baidu.bce.utils.common.ScreenUtil;

import java.util.List;

public class MfaListDialog extends Dialog {

    /**
     * Message id for the refresh tick; this is the only value ever posted to the handler.
     */
    private static final int MSG_TICK = 0x123;

    /**
     * Runs on the thread that created the dialog; each message refreshes all rows and reposts
     * itself one second later, forming a loop that only dismiss stops.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!data.isEmpty()) {
                for (MFAInfo mfaInfo : data) {
                    // Progress is the helper's current progress scaled by 3000, which getView
                    // compares against 2200; for example 0.8 gives 2400, so that code turns to the
                    // warning colour.
                    mfaInfo.setProgress(AuthenticationHelper.getCurrentProgress() * 3000.0F);
                    // If a secret key cannot produce a code, that entry keeps its previous code
                    // and the loop goes on with the remaining entries.
                    try {
                        mfaInfo.setCode(AuthenticationHelper.getCurrentCode(mfaInfo.getSecretKey()));
                    } catch (AuthenticationHelper.OtpSourceException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs even when the list is empty, so the adapter is told to redraw on every tick.
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    };;

    private Context context;
    private ImageView ivClose;
    private ListView listView;
    private OnItemClickListener itemClickListener;
    /**
     * The caller's list, used by reference: the tick mutates its entries, and both the adapter and
     * the click handler index into it.
     */
    private List<MFAInfo> data;
    private MFAAdapter adapter;
    private LinearLayout llEmpty;

    /**
     * Only stores the arguments; views are built in onCreate, and initView calls isEmpty on data,
     * so data must be non-null by then.
     */
    public MfaListDialog(Context context, List<MFAInfo> data) {
        super(context, R.style.dialog);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mfa_layout);
        initView();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        listView = findViewById(R.id.list_view);
        llEmpty = findViewById(R.id.ll_empty);
        adapter = new MFAAdapter();
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty, null);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // With no entries the list is hidden and the empty block from the layout is shown instead;
        // the ticks still run.
        if(data.isEmpty()) {
            listView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Three or more entries cap the list at 300 dp so it scrolls; with one or two entries
            // it wraps its rows.
            if(data.size() >= 3) {
                layoutParams.height = ScreenUtil.dp2px(300);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            listView.setLayoutParams(layoutParams);
        }
        ivClose.setOnClickListener((v) -> {
            dismiss();
        });
        // The dialog is dismissed before the listener runs, which also stops the refresh loop; the
        // entry handed over still holds the last code a tick wrote into it.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            MFAInfo info = data.get(position);
            if(itemClickListener != null && info != null) {
                itemClickListener.onClick(info);
            }
        });
        // The first tick fires one second after the views exist, so for that first second the rows
        // show whatever code and progress each MFAInfo already held.
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    /** Ends the 1 s refresh with the dialog (a new dialog starts its own). */
    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Adapter over the shared data list; an item's position doubles as its id.
     */
    private class MFAAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored as the view's tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_mfa_item, null, false);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvCode = convertView.findViewById(R.id.tv_code);
                holder.loadingView = convertView.findViewById(R.id.mfa_loading_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MFAInfo info = data.get(position);
            if(info != null) {
                holder.tvName.setText(info.getUserName());
                holder.tvCode.setText(info.getCode());
                holder.loadingView.setProgress(info.getProgress());
                // Rows at progress 2200 or higher get the warning colour and lower ones the safe
                // colour; the colour is set on every bind because a recycled row still carries its
                // previous colour.
                if(info.getProgress() >= 2200) {
                    holder.tvCode.setTextColor(context.getResources().getColor(R.color.mfa_warning_color));
                } else {
                    holder.tvCode.setTextColor(context.getResources().getColor(R.color.mfa_safe_color));
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's three child views.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvCode;
        MFALoadingView loadingView;
    }

    /**
     * A null argument is ignored, so once a listener is set it stays set.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        if(itemClickListener != null) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnItemClickListener {
        void onClick(MFAInfo info);
    }
}
