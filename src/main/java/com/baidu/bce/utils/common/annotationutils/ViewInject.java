/*
 * Runtime field annotation holding one view id that AnnotationUtil.injectviews assigns through
 * findViewById; the id -1 makes it skip the field.
 */
package com.baidu.bce.utils.common.annotationutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewInject {
    int value();
}
