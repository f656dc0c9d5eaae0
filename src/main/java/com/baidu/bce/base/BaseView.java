package com.baidu.bce.base;

/**
 * Marker for the views that presenters talk to.
 */
public interface BaseView {
}
