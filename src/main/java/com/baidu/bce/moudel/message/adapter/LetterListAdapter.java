/*
 * RecyclerView adapter that shows one letter_item row per Letter and opens MessageDetailActivity
 * for the tapped letter. onCreateViewHolder inflates a row and ViewHolder caches its five views
 * once. onBindViewHolder then fills them from the list entry at that position, and getItemCount
 * reads the same list.
 */
package com.baidu.bce.moudel.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.message.entity.Letter;
import com.baidu.bce.moudel.message.ui.MessageDetailActivity;
import com.baidu.bce.utils.common.DateTimeUtils;

import java.util.List;

public class LetterListAdapter extends RecyclerView.Adapter<LetterListAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up only after
     * the adapter is notified.
     */
    private List<Letter> data;

    public LetterListAdapter(Context context, List<Letter> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.letter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Letter item = data.get(position);
        // The send time is converted from UTC to CST and shown as year-month-day hour:minute.
        holder.tvTime.setText(DateTimeUtils.utcToCST(item.getSendTime(), "yyyy-MM-dd HH:mm"));
        // The literal is the receiver, so a null status is handled and hides the dot; matching
        // ignores case, so "unread" also shows it.
        holder.readFlag.setVisibility("UNREAD".equalsIgnoreCase(item.getStatus()) ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(item.getTitle());
        // Content is HTML, so markup is turned into styled text rather than shown raw.
        holder.tvContent.setText(Html.fromHtml(item.getContent()));
        // The listener is set again on every bind and captures this item, so a recycled row opens
        // the letter it now shows.
        holder.llContainer.setOnClickListener(v -> {
            Intent intent = new Intent(context, MessageDetailActivity.class);
            // The whole Letter travels as the "detail" extra, which Intent.putExtra only accepts
            // for Serializable or Parcelable types.
            intent.putExtra("detail", item);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContainer;
        TextView tvTime;
        View readFlag;
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.ll_container);
            tvTime = itemView.findViewById(R.id.tv_time);
            readFlag = itemView.findViewById(R.id.read_flag);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
