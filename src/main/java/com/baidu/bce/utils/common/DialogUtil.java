/*
 * Builds a confirm dialog from a shared layout, with a title, HTML content, and cancel and confirm
 * buttons, then shows it and sizes its window. The flags decide whether each button closes the
 * dialog before its optional listener runs, and whether the back key or an outside tap can close
 * it.
 */
package com.baidu.bce.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.bce.R;

public class DialogUtil {
    public static void show(Context context, String title, String content, String cancelText, String confirmText, int textAlignment, boolean cancelable, boolean dismissOnCancel, boolean dismissOnConfirm, View.OnClickListener onCancelListener, View.OnClickListener onConfirmListener) {
        Dialog dialog = new Dialog(context, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.confirm_dialog, null, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        tvTitle.setText(title);
        // content is read as HTML, so tags such as <b> render, and literal < or & characters must
        // be escaped.
        tvContent.setText(Html.fromHtml(content));
        tvContent.setTextAlignment(textAlignment);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
        // When dismissOnConfirm is false, the dialog stays open and any closing is left to the
        // listener. With a null listener, the button only dismisses or does nothing.
        tvConfirm.setOnClickListener(v -> {
            if (dismissOnConfirm) {
                dialog.dismiss();
            }
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (dismissOnCancel) {
                dialog.dismiss();
            }
            if (onCancelListener != null) {
                onCancelListener.onClick(v);
            }
        });

        dialog.setContentView(view);
        // The single cancelable flag controls both outside taps and the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();

        // 居中显示，宽度为屏幕的80%
        Window dialogWindow = dialog.getWindow();
        // Attributes are changed after show(), once the window exists. On a 1080-pixel-wide
        // screen, the dialog is 864 pixels wide.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (ScreenUtil.getScreenWidth() * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }
}
