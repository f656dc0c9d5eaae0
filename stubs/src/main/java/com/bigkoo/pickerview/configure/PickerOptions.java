// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.configure.PickerOptions): the settings a
// TimePickerBuilder collects for its TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public ViewGroup decorView;
    /**
     * The library leaves these button texts null and falls back to its string resources, while
     * this stub sets them here.
     */
    public String textContentCancel = "取消";
    public int textColorCancel = 0xFF057DFF;
    public String textContentConfirm = "确定";
    public int textColorConfirm = 0xFF057DFF;
    public String textContentTitle = "";
    public int textColorTitle = Color.BLACK;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public Calendar startDate;
    public Calendar endDate;
    public int itemsVisibleCount = 9;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public boolean isDialog;
}
