/*
 * One-button dialog built through a Builder. The constructor passes the builder's values to
 * ConfirmDialog.fill, which inflates the shared layout and wires the confirm button. It then hides
 * the cancel button and applies an optional width. Every builder field except the context has a
 * default, so a context is the only value build needs.
 */
package com.baidu.bce.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bce.R;

/**
 * A message with one button (the confirm_dialog layout without its cancel button). The button
 * runs its listener, if any, and closes the dialog.
 */
public class AlertDialog {
    private final Dialog dialog;

    private AlertDialog(Builder builder) {
        dialog = new Dialog(builder.context, R.style.dialog);
        View view = ConfirmDialog.fill(dialog, builder.context, builder.cancelAble, builder.title,
                builder.content, builder.contentTextAlign, builder.btnText, builder.btnClickListener);
        // The cancel button is hidden rather than removed, so it stays in the layout but takes no
        // space and cannot be clicked.
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        // The default width of 0 keeps the layout's own width; any positive pixel value replaces
        // it.
        if (builder.width > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = builder.width;
            view.setLayoutParams(lp);
        }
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
        private String btnText = "确定";
        /**
         * True lets the back key and a touch outside close the dialog; false leaves the button as
         * the only way to close it.
         */
        private boolean cancelAble = true;
        private int contentTextAlign = View.TEXT_ALIGNMENT_CENTER;
        private int width;
        private View.OnClickListener btnClickListener;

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

        public Builder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        /**
         * A View.TEXT_ALIGNMENT_* value.
         */
        public Builder setContentTextAlign(int contentTextAlign) {
            this.contentTextAlign = contentTextAlign;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBtnClickListener(View.OnClickListener btnClickListener) {
            this.btnClickListener = btnClickListener;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog(this);
        }
    }
}
