/*
 * Gives every screen a random page view id and an ImmersionBar bound to itself. The id is first
 * set at construction and replaced on each onResume.
 */
package com.baidu.bce.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.util.UUID;

/**
 * Base of the app's screens: a page view id for Monitor (which sees resume/pause through its
 * lifecycle callbacks) and an ImmersionBar that subclasses configure in their onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    public String pageViewId = UUID.randomUUID().toString();
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so a subclass can use it only once its call to
        // super.onCreate has returned.
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    protected void onResume() {
        // Each visit to the page is a new page view.
        pageViewId = UUID.randomUUID().toString();
        // The id is renewed before super.onResume, so lifecycle callbacks dispatched from it
        // already see the new id.
        super.onResume();
    }
}
