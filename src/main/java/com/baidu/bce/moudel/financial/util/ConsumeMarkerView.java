/*
 * Chart marker that inflates the consume_marker layout and otherwise keeps the default MarkerView
 * behaviour.
 */
package com.baidu.bce.moudel.financial.util;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

import com.baidu.bce.R;

public class ConsumeMarkerView extends MarkerView {

    public ConsumeMarkerView(Context context) {
        super(context, R.layout.consume_marker);
    }

}
