/*
 * Runtime meta-annotation that AnnotationUtil reads from event annotations to learn which listener
 * interface to proxy and which setter registers it.
 */
package com.baidu.bce.utils.common.annotationutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface EventType {

    Class listenerType();
    String listenerSetter();

}
