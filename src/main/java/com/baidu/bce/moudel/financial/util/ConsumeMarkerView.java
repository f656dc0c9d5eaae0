package com.baidu.bce.moudel.financial.util;

import android.content.Context;

import c.g.a.a.c.h_2;

import com.baidu.bce.R;

/**
 * Chart marker whose content is inflated from the consume_marker layout.
 */
public class ConsumeMarkerView extends h_2 {

    public ConsumeMarkerView(Context context) {
        super(context, R.layout.consume_marker);
    }

}
