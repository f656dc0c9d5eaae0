/*
 * Builds a verification-code dialog with a title bar, an info line, a code entry view and a
 * get-code button that has a 60-second cooldown. Callers set options on Builder, which must
 * include a context, then call build(). build() inflates the layout, applies the stored values and
 * wires the button and the code view to the stored listeners. The button reference lives in a
 * Builder field that the Builder's single countdown timer writes to, so the timer acts on the
 * button from the latest build() of that Builder.
 */
package com.baidu.bce.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.bce.R;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.customview.VerifyCodeView;

/**
 * Dialog subclass that only applies the dialog style; all content is supplied by Builder.
 */
public class VerifyCodeDialog extends Dialog {

    public VerifyCodeDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private String title = "";
        private String content = "";
        private int leftDrawable;
        private int rightDrawable;
        private String btnName = "";
        private Context context;
        private View.OnClickListener onLeftIconClickListener;
        private View.OnClickListener onGetCodeClickListener;
        /**
         * Receives typed and submitted codes; build() wraps it so that a null value is simply
         * skipped.
         */
        private VerifyCodeView.CallBack verifyCodeViewCallBack;
        private Button btnGetCode;
        /**
         * Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds left (59980
         * ms gives 59); on finish the button is re-enabled, turned blue and reset to the default
         * label rather than btnName.
         */
        private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                btnGetCode.setText(String.format("再次获取验证码（%d）", seconds));
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setBackgroundResource(R.drawable.round_btn_blue_bg);
                btnGetCode.setText("获取验证码");
            }
        };

        public Builder() {

        }

        /**
         * Throws RuntimeException when no context was set; every other field keeps its default
         * (empty strings, 0 drawables, null listeners) if never set.
         */
        public VerifyCodeDialog build() {
            if (context == null) {
                throw new RuntimeException("dialog must have a context such as activity!!!");
            }

            VerifyCodeDialog dialog = new VerifyCodeDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.verify_code, null);
            dialog.setContentView(view);

            TitleView titleView = view.findViewById(R.id.title_view);
            TextView tvInfo = view.findViewById(R.id.tv_info);
            VerifyCodeView verifyCodeView = view.findViewById(R.id.verify_code);
            btnGetCode = view.findViewById(R.id.btn_get_code);
            titleView.setLeftIcon(leftDrawable);
            titleView.setLeftIconClickListener(onLeftIconClickListener);
            // The right icon always dismisses the dialog, while the left icon runs whatever
            // listener the caller supplied.
            titleView.setRightClickListener(v -> dialog.dismiss());
            titleView.setTitle(title);
            titleView.setRightIcon(rightDrawable);
            tvInfo.setText(content);
            // An empty btnName falls back to the default label.
            btnGetCode.setText(btnName.isEmpty() ? "获取验证码" : btnName);
            // A tap disables and greys the button at once; the countdown starts only when a
            // get-code listener is set, and only after that listener returns.
            btnGetCode.setOnClickListener(v -> {
                btnGetCode.setEnabled(false);
                btnGetCode.setBackgroundResource(R.drawable.mfa_round_btn_gray_bg);
                if (onGetCodeClickListener != null) {
                    onGetCodeClickListener.onClick(v);
                    countDownTimer.start();
                }
            });

            // Forwards both code events to the caller's callback, skipping them when none was set,
            // so VerifyCodeView always receives a non-null callback.
            VerifyCodeView.CallBack callBack = new VerifyCodeView.CallBack() {
                @Override
                public void afterTextChanged(String code) {
                    if (verifyCodeViewCallBack != null) {
                        verifyCodeViewCallBack.afterTextChanged(code);
                    }
                }

                @Override
                public void onSubmit(String code) {
                    if (verifyCodeViewCallBack != null) {
                        verifyCodeViewCallBack.onSubmit(code);
                    }
                }
            };

            verifyCodeView.setCallBack(callBack);
            return dialog;
        }

        /**
         * Each setter stores one value and returns this for chaining; values are read only inside
         * build(), so setting them afterwards does not change an already built dialog.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftDrawable(int leftDrawable) {
            this.leftDrawable = leftDrawable;
            return this;
        }

        public Builder setOnLeftIconClickListener(View.OnClickListener onLeftIconClickListener) {
            this.onLeftIconClickListener = onLeftIconClickListener;
            return this;
        }

        public Builder setOnGetCodeClickListener(View.OnClickListener onGetCodeClickListener) {
            this.onGetCodeClickListener = onGetCodeClickListener;
            return this;
        }

        public Builder setRightDrawable(int rightDrawable) {
            this.rightDrawable = rightDrawable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVerifyCodeViewCallBack(VerifyCodeView.CallBack verifyCodeViewCallBack) {
            this.verifyCodeViewCallBack = verifyCodeViewCallBack;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }
}
