/*
 * Builds a centered input dialog. Builder collects the title, prefilled text, input type,
 * alignment, button labels, listeners and cancel behavior, then build() inflates the prompt_dialog
 * layout, copies those settings onto its views and wires the two buttons. The confirm button
 * checks the EditText before it dismisses the dialog and passes the text to OnPromptListener. The
 * cancel button dismisses first and then calls a plain click listener. setContext must be called
 * before build(), because both the dialog and the inflater are made from that context; build()
 * returns the dialog without showing it.
 */
package com.baidu.bce.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.ScreenUtil;
import com.baidu.bce.utils.common.ToastUtil;

public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PromptDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Fluent builder: each setter stores one value and returns this, and nothing is read until
     * build(), so the setters can be called in any order.
     */
    public static class Builder {
        private String title = "";
        private String content;
        private Context context;
        private View.OnClickListener negativeListener;
        private OnPromptListener positiveListener;
        /**
         * 1 文本 2 数字键盘
         */
        private int inputType = 1;
        /**
         * {@link View#TEXT_ALIGNMENT_INHERIT}
         * {@link View#TEXT_ALIGNMENT_GRAVITY}
         * {@link View#TEXT_ALIGNMENT_TEXT_START}
         * {@link View#TEXT_ALIGNMENT_TEXT_END}
         * {@link View#TEXT_ALIGNMENT_CENTER}
         */
        private int contentTextAlign = View.TEXT_ALIGNMENT_CENTER;
        private String negativeName = "取消";
        private String positiveName = "确定";
        /**
         * Controls both back-key cancelling and tap-outside cancelling in build().
         */
        private boolean cancelAble = true;

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentTextAlign(int contentTextAlign) {
            this.contentTextAlign = contentTextAlign;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setNegativeName(String negativeName) {
            this.negativeName = negativeName;
            return this;
        }

        public Builder setPositiveListener(OnPromptListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveName(String positiveName) {
            this.positiveName = positiveName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new dialog and view tree, so one builder can produce several dialogs
         * with the same settings.
         */
        public PromptDialog build() {
            PromptDialog dialog = new PromptDialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null, false);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            EditText contentTv = (EditText) view.findViewById(R.id.tv_content);
            TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
            TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);

            titleTv.setText(title);
            contentTv.setTextAlignment(contentTextAlign);
            contentTv.setText(content);
            // The value goes straight to EditText.setInputType, so 1 and 2 equal
            // InputType.TYPE_CLASS_TEXT and TYPE_CLASS_NUMBER; other InputType values are passed
            // through too, but only 2 gets the digit check on confirm.
            contentTv.setInputType(inputType);
            cancelTv.setText(negativeName);
            confirmTv.setText(positiveName);
            // Dismisses before calling the listener, so the listener runs with the dialog already
            // closed, and the listener may be null.
            cancelTv.setOnClickListener(v -> {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            });
            confirmTv.setOnClickListener(v -> {
                // Empty input, or in number mode any non-digit such as "12a", shows a toast and
                // returns early, which leaves the dialog open for correction; only text that
                // passes reaches the listener.
                String content = contentTv.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, "请填写内容");
                    return;
                } else if (2 == inputType &&
                        !TextUtils.isDigitsOnly(content)) {
                    ToastUtil.show(context, "输入内容必须为数字");
                    return;
                }
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onPrompt(v, content);
                }
            });

            dialog.setCancelable(cancelAble);
            dialog.setCanceledOnTouchOutside(cancelAble);
            dialog.setContentView(view);
            // Dialog.create() exists only from API 21, so older devices skip it and build the
            // window later, when the dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
            }

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width is 70% of the screen width, truncated to whole pixels; for example, 1080
            // px gives 756. The height follows the content.
            layoutParams.width = (int)(ScreenUtil.getScreenWidth() * 0.7);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            return dialog;
        }
    }

    /**
     * Receives the confirm button view and the checked, non-empty text.
     */
    public interface OnPromptListener {
        void onPrompt(View view, String content);
    }
}
