/*
 * Two-button dialog created through a Builder. The constructor calls the static fill helper, which
 * AlertDialog also uses, to inflate confirm_dialog and set cancelability, title, content and the
 * confirm button. It then sets the cancel button's text, an optional confirm background and the
 * cancel click. The held Dialog only appears on show.
 */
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
        View view = fill(dialog, builder.context, builder.cancelAble, builder.title, builder.content,
                builder.contentTextAlign, builder.positiveName, builder.positiveListener);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(builder.negativeName);
        // The int default of 0 means no background was given, and the confirm button then keeps
        // the layout's background and text color.
        if (builder.positiveBgRes != 0) {
            TextView tvConfirm = view.findViewById(R.id.tv_confirm);
            tvConfirm.setBackgroundResource(builder.positiveBgRes);
            // the plain button's blue text does not read on a coloured button
            tvConfirm.setTextColor(builder.context.getResources().getColor(R.color.white));
        }
        // Cancel only dismisses; no caller code runs when it is pressed.
        tvCancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Puts the confirm_dialog layout into the dialog: the title (gone when null), the content and
     * the confirm button, which closes the dialog and then runs its listener, if any. Also used by
     * AlertDialog. Returns the layout.
     */
    static View fill(Dialog dialog, Context context, boolean cancelAble, String title, String content,
                     int contentTextAlign, String confirmText, View.OnClickListener confirmListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(view);
        // The back key and a touch outside both follow the same flag; false leaves the buttons as
        // the only way to close the dialog.
        dialog.setCancelable(cancelAble);
        dialog.setCanceledOnTouchOutside(cancelAble);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        // Only null hides the title; an empty string keeps the view visible but with no text.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        tvContent.setTextAlignment(contentTextAlign);
        tvConfirm.setText(confirmText);
        // Dismiss runs before the listener, so anything the listener opens appears after this
        // dialog has closed.
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        return view;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        /**
         * Must be set before build, because the Dialog and the layout inflater are both created
         * from it.
         */
        private Context context;
        private String title;
        private String content = "";
        private String positiveName = "确定";
        private String negativeName = "取消";
        /**
         * A drawable resource id for the confirm button; left at 0, the layout's own look is kept.
         */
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
