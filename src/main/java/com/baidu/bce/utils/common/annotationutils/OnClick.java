/*
 * Runtime method annotation listing view ids; through its EventType marker,
 * AnnotationUtil.injectEvents registers the method on each id as a View.OnClickListener using
 * setOnClickListener.
 */
package com.baidu.bce.utils.common.annotationutils;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@EventType(listenerType = View.OnClickListener.class,listenerSetter = "setOnClickListener")
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnClick {
    int[] value();
}
