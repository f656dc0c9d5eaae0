package com.baidu.bce.base;

import androidx.fragment.app.Fragment;

import java.util.UUID;

/**
 * Base of the app's fragments, with the page view id that Monitor reports.
 */
public class BaseFragment extends Fragment {
    public String pageViewId = UUID.randomUUID().toString();
}
