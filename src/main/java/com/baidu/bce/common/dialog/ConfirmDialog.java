package com.baidu.bce.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bce.R;

/**
 * A question with a cancel and a confirm button (the confirm_dialog layout). Either button
 * closes the dialog; confirm then runs its listener.
 */
public class ConfirmDialog {
    private final Dialog dialog;

    private ConfirmDialog(Builder builder) {
        dialog = new Dialog(builder.context, R.style.dialog);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(builder.cancelAble);
        dialog.setCanceledOnTouchOutside(builder.cancelAble);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        if (builder.title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(builder.title);
        }
        tvContent.setText(builder.content);
        tvContent.setTextAlignment(builder.contentTextAlign);
        tvCancel.setText(builder.negativeName);
        tvConfirm.setText(builder.positiveName);
        if (builder.positiveBgRes != 0) {
            tvConfirm.setBackgroundResource(builder.positiveBgRes);
        }
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.positiveListener != null) {
                builder.positiveListener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content = "";
        private String positiveName = "确定";
        private String negativeName = "取消";
        private int positiveBgRes;
        private boolean cancelAble = true;
        private int contentTextAlign = View.TEXT_ALIGNMENT_CENTER;
        private View.OnClickListener positiveListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A View.TEXT_ALIGNMENT_* value.
         */
        public Builder setContentTextAlign(int contentTextAlign) {
            this.contentTextAlign = contentTextAlign;
            return this;
        }

        public Builder setPositiveName(String positiveName) {
            this.positiveName = positiveName;
            return this;
        }

        public Builder setNegativeName(String negativeName) {
            this.negativeName = negativeName;
            return this;
        }

        public Builder setPositiveBgRes(int positiveBgRes) {
            this.positiveBgRes = positiveBgRes;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
