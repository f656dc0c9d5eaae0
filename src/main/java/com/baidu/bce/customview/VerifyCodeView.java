/*
 * Draws a row of fixed-size boxes for a short code, six by default, and collects the characters
 * through one hidden 1x1 EditText with zero text size that sits first in the row. Each edit to the
 * hidden field runs afterTextChanged, which copies the newest character into its box, passes the
 * full text to the CallBack, and calls onSubmit once the length reaches the box count. Tapping any
 * box refocuses the hidden field and toggles the soft keyboard. setText and clearText rewrite the
 * hidden field and the boxes together. Each constructor sets inputType and calls initData before
 * init, because init and initEditText read the count, the sizes and the input type.
 */
package com.baidu.bce.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bce.R;

import java.util.ArrayList;

/**
 * Desc: 验证码输入框
 */
public class VerifyCodeView extends LinearLayout implements TextWatcher, View.OnClickListener {
    /**
     * Number of boxes, which is also the maximum input length; initData overwrites it from
     * attribute index 0 and falls back to 6.
     */
    private int CodeViewNum = 6;
    /**
     * Pixel sizes and the color are read by initData and applied to each box in init.
     */
    private int codeViewWidth, codeViewHeight, codeViewSpace, codeViewTextSize, codeViewTextColor, inputType;
    private Drawable codeViewBackgroundDrawable;
    private Context mContext;
    /**
     * The only real input: it holds the whole code, while the TextViews only display its
     * characters.
     */
    private EditText mEditText;
    /**
     * One TextView per box in left-to-right order; box i shows character i of the code.
     */
    private ArrayList<TextView> mTextViewsList = new ArrayList<>();
    /**
     * Null until setCallBack is called; until then, edits still appear in the boxes but are not
     * reported.
     */
    private CallBack callBack;

    public VerifyCodeView(Context context) {
        super(context);
        // Must be set before init, because initEditText and every box read it.
        this.inputType = InputType.TYPE_CLASS_NUMBER;
        // Without attributes initData applies its defaults for sizes, spacing, text color and
        // box count; the box background stays null.
        initData(context, null);
        init(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inputType = InputType.TYPE_CLASS_NUMBER;
        initData(context, attrs);
        init(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inputType = InputType.TYPE_CLASS_NUMBER;
        initData(context, attrs);
        init(context);
    }

    /**
     * 初始化View
     */
    private void init(final Context context) {
        // Kept for the delayed focus task and for onClick, which both look up the input method
        // service through it.
        mContext = context;
        // The hidden field is added before the boxes, so it is the first child of this layout.
        initEditText(context);
        for (int i = 0; i < CodeViewNum; i++) {
            LayoutParams lp = new LayoutParams(codeViewWidth, codeViewHeight);
            lp.setMargins(0, 0, 0, 0);
            // Only boxes after the first get a start margin: six 40dp boxes with 8dp spacing span
            // 6*40 + 5*8 = 280dp.
            if (i > 0) {
                lp.setMarginStart(codeViewSpace);
            }
            TextView textView = new TextView(mContext);
            textView.setBackground(codeViewBackgroundDrawable);
            textView.setGravity(Gravity.CENTER);
            // The size is given in pixels because initData has already converted the dimension.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeViewTextSize);
            textView.setLayoutParams(lp);
            textView.setOnClickListener(this);
            textView.setInputType(inputType);
            textView.setTextColor(codeViewTextColor);
            mTextViewsList.add(textView);
            addView(textView);
        }
        // Runs 500 ms later on the UI thread. toggleSoftInput flips the keyboard's current state,
        // so it opens the keyboard only if the keyboard is hidden at that moment.
        postDelayed(() -> {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 500);

        // On a delete key-down with non-empty text, drops the last character through setText,
        // which redraws every box, so "123" becomes "12". Returning false leaves the key event
        // unconsumed.
        mEditText.setOnKeyListener((v, keyCode, event) -> {
            String str = mEditText.getText().toString();
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && !TextUtils.isEmpty(str)) {
                int length = str.length();
                String mContent = length > 1 ? str.substring(0, length - 1) : "";
                setText(mContent);
            }
            return false;
        });
    }

    /**
     * Reads attributes by raw index into the VerifyCodeView styleable. Defaults are converted from
     * dp to pixels with the current display density, so a 40dp width at density 2.0 gives 80 px.
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
        // 属性下标：0 数量，1 背景，2 高度，3 间距，4 文字颜色，5 文字大小，6 宽度
        codeViewWidth = typedArray.getDimensionPixelSize(6,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        codeViewHeight = typedArray.getDimensionPixelSize(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        codeViewSpace = typedArray.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        codeViewTextSize = typedArray.getDimensionPixelSize(5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));
        codeViewTextColor = typedArray.getColor(4,
                Color.parseColor("#191c3d"));
        CodeViewNum = typedArray.getInteger(0, 6);
        // There is no default: without the attribute the drawable is null, and boxes have no
        // background until setCodeViewBackground is called.
        codeViewBackgroundDrawable = typedArray.getDrawable(1);
        // Recycling must come after every read, since the array cannot be used afterwards.
        typedArray.recycle();
    }

    private void initEditText(Context mContext) {
        mEditText = new EditText(mContext);
        // A transparent background, zero text size and a 1x1 px size keep the field invisible
        // while it still takes focus and key input.
        mEditText.setBackgroundColor(Color.parseColor("#00000000"));
        mEditText.setMaxLines(1);
        mEditText.setInputType(inputType);
        // Caps the input at the box count, which is the range of box indexes that afterTextChanged
        // writes into.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CodeViewNum)});
        mEditText.addTextChangedListener(this);
        mEditText.setTextSize(0.0f);
        mEditText.setHeight(1);
        mEditText.setWidth(1);
        addView(mEditText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * First reports every change to the callback, including the empty text produced by clearText.
     * It then copies only the newest character. Text of up to one character goes into box 0, which
     * also clears box 0 when the text is empty. Longer text puts its last character into box
     * length-1, so "1234" writes "4" into box 3. Because only one box is touched here, setText and
     * clearText redraw the other boxes themselves. onSubmit fires when the length equals the box
     * count, including when setText supplies a full code.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (null != callBack) {
            callBack.afterTextChanged(s.toString());
        }
        if (s.length() <= 1) {
            mTextViewsList.get(0).setText(s);
        } else {
            mTextViewsList.get(mEditText.getText().length() - 1).setText(s.subSequence(s.length() - 1, s.length()));
        }
        if (s.length() == CodeViewNum && null != callBack) {
            callBack.onSubmit(mEditText.getText().toString());
        }
    }

    /**
     * 获取输入的字符串
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * A tap on any box returns focus to the hidden field so typing continues there. The keyboard
     * is toggled, so a tap while it is open may close it.
     */
    @Override
    public void onClick(View v) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 清空文本信息
     */
    public void clearText() {
        // Emptying the hidden field triggers afterTextChanged, which reports an empty string and
        // clears box 0; the loop clears all the boxes.
        mEditText.setText("");
        for (TextView textView : mTextViewsList) {
            textView.setText("");
        }
    }

    /**
     * 回调
     */

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * afterTextChanged receives the whole text after every edit; onSubmit receives it only when
     * its length equals the box count.
     */
    public interface CallBack {
        void afterTextChanged(String result);

        void onSubmit(String result);
    }

    /**
     * 设置字符背景
     */
    public void setCodeViewBackground(Drawable drawable) {
        // Every existing box gets the same drawable instance.
        for (int i = 0; i < mTextViewsList.size(); i++) {
            mTextViewsList.get(i).setBackground(drawable);
        }
    }

    /**
     * 外部设置文本
     */

    public void setText(String text) {
        // Clears first, then writes the hidden field and fills boxes 0 to n-1 directly, because
        // afterTextChanged would fill only the last one. Input longer than the box count is cut,
        // so "12345678" with six boxes becomes "123456", which fills every box and triggers
        // onSubmit. Null or empty text leaves everything cleared.
        clearText();
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > CodeViewNum) {
                text = text.substring(0, CodeViewNum);
            }
            mEditText.setText(text);
            for (int i = 0; i < text.length(); i++) {
                if (i < CodeViewNum) {
                    mTextViewsList.get(i).setText(String.valueOf(text.charAt(i)));
                }
            }
        }
    }
}
