/*
 * On every global layout of the watched view, compares the window's visible bottom with the root
 * view's height, and tells listeners only when the shown or hidden state flips. CallbackToInput is
 * one such listener; it pads a view so its content sits above the keyboard. The layout listener is
 * never removed, so it stays registered for the life of the view tree.
 */
package com.baidu.bce.utils.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's window for the soft keyboard: when the visible part of the window shrinks by
 * more than a quarter of its height, the keyboard counts as shown.
 */
public class BecAndroidKeyBoardUtil {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View rootView;
    private final List<OnKeyboardChangeListener> listeners = new ArrayList<>();
    private boolean isShow;

    public BecAndroidKeyBoardUtil(View view) {
        this.rootView = view.getRootView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void addOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        listeners.add(listener);
    }

    private void check() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int total = rootView.getHeight();
        // Before the first layout the root has no height, so nothing is decided yet.
        if (total == 0) {
            return;
        }
        int keyboardHeight = total - visible.bottom;
        // Example: a total of 2000 with visible bottom 1200 gives 800, above 500, so the keyboard
        // counts as shown; a 100-pixel gap would not.
        boolean show = keyboardHeight > total / 4;
        // Only flips are reported, so repeated layouts with the keyboard still up stay silent,
        // even if its height changes.
        if (show != isShow) {
            isShow = show;
            for (OnKeyboardChangeListener listener : listeners) {
                listener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    /**
     * Keeps the input above the keyboard by padding the view's bottom by the keyboard's height.
     */
    public static class CallbackToInput implements OnKeyboardChangeListener {
        private final View view;
        private final int originalBottom;

        public CallbackToInput(View view) {
            this.view = view;
            // Captured once, so each callback sets the padding from this base instead of adding to
            // the previous value.
            this.originalBottom = view.getPaddingBottom();
        }

        @Override
        public void onKeyboardChange(boolean isShow, int keyboardHeight) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    originalBottom + (isShow ? keyboardHeight : 0));
        }
    }
}
