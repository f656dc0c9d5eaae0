/*
 * Binds a list of CommunicationItem entries to list rows, where each row holds two panels
 * (llServer and llClient) that show HTML text and up to three attachment thumbnails. getView
 * inflates a row or reuses one, keeps its child views in a ViewHolder, and uses two marker strings
 * in the item to pick the visible panels. It then fills each visible panel through
 * setItemServerContent or setItemClientContent. Data comes in only through setData, which swaps
 * the list and asks the widget to redraw. The TagHandler callback is handed to HtmlUtil for the
 * text, while the adapter's own OnImageClickCallback fires when an attachment thumbnail is tapped.
 */
package com.baidu.bce.moudel.ticket.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.moudel.ticket.entity.TicketDetail;
import com.baidu.bce.moudel.ticket.entity.TicketDetail.CommunicationItem;
import com.baidu.bce.utils.common.FileUtil;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.html.HtmlUtil;
import com.baidu.bce.utils.common.html.TagHandler;

import java.util.ArrayList;
import java.util.List;

public class CommunicationAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setData runs. After setData this field
     * holds the caller's list itself, not a copy, so later edits to that list change what getCount
     * and getView read.
     */
    private List<CommunicationItem> mData = new ArrayList<>();
    /**
     * Serves as the inflater source, the image-loading context and the HTML-rendering context.
     */
    private Activity activity;
    /**
     * May stay null. Each thumbnail listener reads this field when the click happens, not when the
     * row is bound, so a callback set after binding still receives clicks.
     */
    private OnImageClickCallback onImageClickCallback;
    /**
     * Passed unchanged to HtmlUtil for both text panels.
     */
    private TagHandler.OnImageClickCallback clickCallback;

    public CommunicationAdapter(Activity activity, TagHandler.OnImageClickCallback clickCallback) {
        this.activity = activity;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null here, while getView indexes mData directly.
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids do not follow an item when setData swaps in a
        // different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // ViewHolder is stored as the tag. Later reuses then skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.communication_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommunicationItem communicationItem = mData.get(position);
        // A null entry skips all binding, so the row keeps whatever the item last bound to it put
        // there.
        if (communicationItem != null) {
            // Every branch sets both panel visibilities because a reused row may still show the
            // panels of its previous item. The reply test comes first: if reply is
            // "TS_APPEND_TAG", only llServer shows, even when ask also holds "USER_APPEND_TAG". If
            // only ask matches, only llClient shows.
            if ("TS_APPEND_TAG".equals(communicationItem.getReply())) {
                holder.llClient.setVisibility(View.GONE);
                holder.llServer.setVisibility(View.VISIBLE);
                setItemServerContent(holder, communicationItem);
            } else if ("USER_APPEND_TAG".equals(communicationItem.getAsk())) {
                holder.llClient.setVisibility(View.VISIBLE);
                holder.llServer.setVisibility(View.GONE);
                setItemClientContent(holder, communicationItem);
            } else {
                holder.llClient.setVisibility(View.VISIBLE);
                holder.llServer.setVisibility(View.VISIBLE);
                setItemServerContent(holder, communicationItem);
                setItemClientContent(holder, communicationItem);
            }

        }
        return convertView;
    }

    /**
     * Renders the item's reply text into tvClientContent and its attachs list into the three
     * client slots. This panel never reads tsAttachments.
     */
    private void setItemClientContent(ViewHolder holder, CommunicationItem communicationItem) {
        HtmlUtil.setTicketTextFromHtml(activity, holder.tvClientContent,
                communicationItem.getReply(), clickCallback);
        List<TicketDetail.Attach> attaches = communicationItem.getAttachs();
        // A null list and an empty list both hide the whole attachment strip.
        if (attaches != null && !attaches.isEmpty()) {
            // Counts 1 to 3 decide which slots are visible. INVISIBLE rather than GONE keeps an
            // empty slot's space, so filled slots stay in place. For example, two attachments give
            // image1 and image2 VISIBLE and image3 INVISIBLE. Above three, no branch runs and the
            // slots keep their earlier visibility.
            if (attaches.size() == 1) {
                holder.clientImage1.setVisibility(View.VISIBLE);
                holder.clientImage2.setVisibility(View.INVISIBLE);
                holder.clientImage3.setVisibility(View.INVISIBLE);
            } else if (attaches.size() == 2) {
                holder.clientImage1.setVisibility(View.VISIBLE);
                holder.clientImage2.setVisibility(View.VISIBLE);
                holder.clientImage3.setVisibility(View.INVISIBLE);
            } else if (attaches.size() == 3) {
                holder.clientImage1.setVisibility(View.VISIBLE);
                holder.clientImage2.setVisibility(View.VISIBLE);
                holder.clientImage3.setVisibility(View.VISIBLE);
            }
            holder.llClientAttaches.setVisibility(View.VISIBLE);
            // Attachment i fills slot i+1 for i from 0 to 2. Indexes of 3 and above match no
            // branch and are not drawn.
            for (int position = 0; position < attaches.size(); position++) {
                final TicketDetail.Attach attach = attaches.get(position);
                if (position == 0) {
                    // A non-picture gets a placeholder image and no click listener.
                    if (FileUtil.isPicture(attach.getDisplayName())) {
                        ImageLoader.loadImage(activity, attach.getUrl(), holder.clientImage1);
                        // The lambda captures this attach, so a tap reports the url of the
                        // attachment bound at that moment.
                        holder.clientImage1.setOnClickListener(view -> {
                            if (onImageClickCallback != null) {
                                onImageClickCallback.onImageClick(attach.getUrl());
                            }
                        });
                    } else {
                        ImageLoader.loadImage(activity, R.drawable.can_not_resolved_default,
                                holder.clientImage1);
                        // Clearing the listener matters on a reused row, where this slot may still
                        // carry a listener pointing at an earlier item's picture.
                        holder.clientImage1.setOnClickListener(null);
                    }
                }
                if (position == 1) {
                    if (FileUtil.isPicture(attach.getDisplayName())) {
                        ImageLoader.loadImage(activity, attach.getUrl(), holder.clientImage2);
                        holder.clientImage2.setOnClickListener(view -> {
                            if (onImageClickCallback != null) {
                                onImageClickCallback.onImageClick(attach.getUrl());
                            }
                        });
                    } else {
                        ImageLoader.loadImage(activity, R.drawable.can_not_resolved_default,
                                holder.clientImage2);
                        holder.clientImage2.setOnClickListener(null);
                    }
                }
                if (position == 2) {
                    if (FileUtil.isPicture(attach.getDisplayName())) {
                        ImageLoader.loadImage(activity, attach.getUrl(), holder.clientImage3);
                        holder.clientImage3.setOnClickListener(view -> {
                            if (onImageClickCallback != null) {
                                onImageClickCallback.onImageClick(attach.getUrl());
                            }
                        });
                    } else {
                        ImageLoader.loadImage(activity, R.drawable.can_not_resolved_default,
                                holder.clientImage3);
                        holder.clientImage3.setOnClickListener(null);
                    }
                }
            }
        } else {
            holder.llClientAttaches.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the item's ask text into tvServerContent and fills the three server slots, using the
     * same visibility and slot rules as the client panel.
     */
    private void setItemServerContent(ViewHolder holder, CommunicationItem communicationItem) {

        HtmlUtil.setTicketTextFromHtml(activity, holder.tvServerContent,
                communicationItem.getAsk(), clickCallback);
        // tsAttachments wins whenever it is non-null, even if empty. With tsAttachments an empty
        // list and attachs holding two entries, the strip is hidden. With tsAttachments null, the
        // two attachs entries are shown.
        List<TicketDetail.Attach> attaches = communicationItem.getTsAttachments() == null
                ? communicationItem.getAttachs() : communicationItem.getTsAttachments();

        if (attaches != null && !attaches.isEmpty()) {
            if (attaches.size() == 1) {
                holder.serverImage1.setVisibility(View.VISIBLE);
                holder.serverImage2.setVisibility(View.INVISIBLE);
                holder.serverImage3.setVisibility(View.INVISIBLE);
            } else if (attaches.size() == 2) {
                holder.serverImage1.setVisibility(View.VISIBLE);
                holder.serverImage2.setVisibility(View.VISIBLE);
                holder.serverImage3.setVisibility(View.INVISIBLE);
            } else if (attaches.size() == 3) {
                holder.serverImage1.setVisibility(View.VISIBLE);
                holder.serverImage2.setVisibility(View.VISIBLE);
                holder.serverImage3.setVisibility(View.VISIBLE);
            }
            holder.llServerAttaches.setVisibility(View.VISIBLE);
            // Same mapping as the client panel: index 0, 1 and 2 go to serverImage1, serverImage2
            // and serverImage3, and later indexes are skipped.
            for (int position = 0; position < attaches.size(); position++) {
                final TicketDetail.Attach attach = attaches.get(position);
                if (position == 0) {
                    if (FileUtil.isPicture(attach.getDisplayName())) {
                        ImageLoader.loadImage(activity, attach.getUrl(), holder.serverImage1);
                        holder.serverImage1.setOnClickListener(view -> {
                            if (onImageClickCallback != null) {
                                onImageClickCallback.onImageClick(attach.getUrl());
                            }
                        });
                    } else {
                        // A failed FileUtil.isPicture test shows the placeholder drawable and
                        // leaves the slot without a click action.
                        ImageLoader.loadImage(activity, R.drawable.can_not_resolved_default,
                                holder.serverImage1);
                        holder.serverImage1.setOnClickListener(null);
                    }
                }
                if (position == 1) {
                    if (FileUtil.isPicture(attach.getDisplayName())) {
                        ImageLoader.loadImage(activity, attach.getUrl(), holder.serverImage2);
                        holder.serverImage2.setOnClickListener(view -> {
                            if (onImageClickCallback != null) {
                                onImageClickCallback.onImageClick(attach.getUrl());
                            }
                        });
                    } else {
                        ImageLoader.loadImage(activity, R.drawable.can_not_resolved_default,
                                holder.serverImage2);
                        holder.serverImage2.setOnClickListener(null);
                    }
                }
                if (position == 2) {
                    if (FileUtil.isPicture(attach.getDisplayName())) {
                        ImageLoader.loadImage(activity, attach.getUrl(), holder.serverImage3);
                        holder.serverImage3.setOnClickListener(view -> {
                            if (onImageClickCallback != null) {
                                onImageClickCallback.onImageClick(attach.getUrl());
                            }
                        });
                    } else {
                        ImageLoader.loadImage(activity, R.drawable.can_not_resolved_default,
                                holder.serverImage3);
                        holder.serverImage3.setOnClickListener(null);
                    }
                }
            }
        } else {
            holder.llServerAttaches.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored, and the current list and rows stay as they are. A non-null list
     * replaces the reference, and notifyDataSetChanged makes the widget call getCount and getView
     * again.
     */
    public void setData(List<CommunicationItem> data) {
        if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Passing null turns off thumbnail clicks, because every listener checks for null first.
     */
    public void setOnImageClickCallback(OnImageClickCallback callback) {
        this.onImageClickCallback = callback;
    }

    /**
     * Holds the child views of one inflated communication_item row. It is stored as that row's
     * tag, so each lookup runs once per inflated row rather than once per bind.
     */
    static class ViewHolder {
        TextView tvClientContent;
        ImageView clientImage1;
        ImageView clientImage2;
        ImageView clientImage3;
        LinearLayout llClientAttaches;
        LinearLayout llClient;

        TextView tvServerContent;
        ImageView serverImage1;
        ImageView serverImage2;
        ImageView serverImage3;
        LinearLayout llServerAttaches;
        LinearLayout llServer;

        public ViewHolder(View view) {
            tvClientContent = (TextView) view.findViewById(R.id.tv_client_content);
            clientImage1 = (ImageView) view.findViewById(R.id.client_image1);
            clientImage2 = (ImageView) view.findViewById(R.id.client_image2);
            clientImage3 = (ImageView) view.findViewById(R.id.client_image3);
            llClientAttaches = (LinearLayout) view.findViewById(R.id.ll_client_attaches);
            llClient = (LinearLayout) view.findViewById(R.id.ll_client);

            tvServerContent = (TextView) view.findViewById(R.id.tv_server_content);
            serverImage1 = (ImageView) view.findViewById(R.id.server_image1);
            serverImage2 = (ImageView) view.findViewById(R.id.server_image2);
            serverImage3 = (ImageView) view.findViewById(R.id.server_image3);
            llServerAttaches = (LinearLayout) view.findViewById(R.id.ll_server_attaches);
            llServer = (LinearLayout) view.findViewById(R.id.ll_server);
        }
    }

    /**
     * Receives the url of a tapped thumbnail. Only attachments whose displayName passed
     * FileUtil.isPicture get a listener that calls it.
     */
    public interface OnImageClickCallback {
        void onImageClick(String url);
    }
}
