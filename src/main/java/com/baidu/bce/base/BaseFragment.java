/*
 * Renews the page view id on each resume and forwards resume, pause, hidden and visible-hint
 * changes to Monitor's static hooks. Each override calls super first and reports to Monitor
 * afterwards.
 */
package com.baidu.bce.base;

import androidx.fragment.app.Fragment;

import com.baidu.bce.monitor.Monitor;

import java.util.UUID;

/**
 * Base of the app's fragments, with the page view id that Monitor reports. A fragment counts as a
 * page while it is resumed, visible to the user and not hidden.
 */
public class BaseFragment extends Fragment {
    public String pageViewId = UUID.randomUUID().toString();

    @Override
    public void onResume() {
        super.onResume();
        // Renewed before Monitor.onFragmentPageStart, so the page start is reported with the new
        // id.
        pageViewId = UUID.randomUUID().toString();
        Monitor.onFragmentPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Monitor.onFragmentPageEnd(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Monitor.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Monitor.setUserVisibleHint(this, isVisibleToUser);
    }
}
