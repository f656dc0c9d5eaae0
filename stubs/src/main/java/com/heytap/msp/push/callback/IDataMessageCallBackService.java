package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/** Stand-in for OPPO (Heytap) Push's data-message callback. */
public interface IDataMessageCallBackService {

    void processMessage(Context context, DataMessage message);
}
