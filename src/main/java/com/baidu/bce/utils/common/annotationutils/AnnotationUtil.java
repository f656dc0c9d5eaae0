/*
 * Runtime reflection injection for an Activity: injectviews fills fields marked ViewInject with
 * findViewById results, and injectEvents wires up methods carrying an annotation that is itself
 * marked EventType. For each such method it builds one dynamic proxy of the listener interface
 * named in EventType, calls the named setter with that proxy on the view for every id in the
 * annotation's value, and the proxy forwards each listener call to the annotated method on the
 * activity. Only members declared directly on the activity's class are scanned, not inherited
 * ones, and checked reflection errors are rethrown as RuntimeException. Both need the views to
 * exist, so they belong after setContentView.
 */
package com.baidu.bce.utils.common.annotationutils;

import android.app.Activity;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AnnotationUtil {
    public static void injectEvents(Activity activity) {
        Class<? extends Activity> activityClass = activity.getClass();
        Method[] methods = activityClass.getDeclaredMethods();
        // 遍历Activity的所有方法，拿到你的注解标签

        for (Method method:methods) {
            //拿到方法上所有的注解
            Annotation[] annotations = method.getAnnotations();
            for (Annotation annotation:annotations) {
                //       判断当前的注解，是否拥有EventType注解
                Class<? extends Annotation> annoationClass = annotation.annotationType();
                // Only annotations meta-annotated with EventType, such as OnClick, are handled;
                // all other annotations on the method are skipped.
                boolean annotationPresent = annoationClass.isAnnotationPresent(EventType.class);

                //如果有，则实施利用上面拿到的信息，实现反射动态代理 setOnClickListener

                if(annotationPresent) {
                    // 拿出EventType的配置
                    EventType eventType = annoationClass.getAnnotation(EventType.class);
                    Class<?> listenerType = eventType.listenerType();
                    String settter = eventType.listenerSetter();

                    // 拿到被注解的注解的设定的值

                    try {
                        // The event annotation must declare value() returning int[]; without it
                        // NoSuchMethodException is rethrown, and another return type fails the
                        // cast.
                        Method annoValMethod = annoationClass.getDeclaredMethod("value");
                        int[] ids = (int[])annoValMethod.invoke(annotation);
                        // 在下面，activity.findViewById(id[])
                        method.setAccessible(true);
                        LisenterInvocationHandle<?> lisenterInvocationHandle = new LisenterInvocationHandle<>(activity,method);

                        // One proxy serves every id listed on this method, so all those views
                        // share the same listener object.
                        Object proxy = Proxy.newProxyInstance(listenerType.getClassLoader(),new Class<?>[]{listenerType},lisenterInvocationHandle);

                        for (int id : ids) {
                            // 被注解的注解的值：id
                            // 典型的findViewById
                            View iview = activity.findViewById(id);

                            // Looks up a public setter taking exactly listenerType, e.g.
                            // setOnClickListener(View.OnClickListener); an id not in the current
                            // layout gives a null view and a NullPointerException here.
                            Method iviewMethod = iview.getClass().getMethod(settter,listenerType);

                            iviewMethod.invoke(iview,proxy);

                        }
                    } catch (NoSuchMethodException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }




    }


    public static void injectviews(Activity activity) {
        // 拿到字节码文件
        Class<? extends Activity> aClass = activity.getClass();
        Field[] declaredFields = aClass.getDeclaredFields();
        try {
            for (Field field : declaredFields) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    int value = viewInject.value();

                    // A value of -1 skips the field, leaving it unassigned.
                    if (value != -1) {
                        // getMethod also finds the public findViewById that the activity inherits,
                        // which getDeclaredMethod would not.
                        Method viewById = aClass.getMethod("findViewById",int.class);
                        Object iview = viewById.invoke(activity,value);
                        // 不是public修饰的，必须要调用setAccessible()方法
                        field.setAccessible(true);

                        // The field's type must accept the returned view; otherwise set throws
                        // IllegalArgumentException, which is not caught here.
                        field.set(activity,iview);

                    }
                }
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }


    }


    /**
     * Forwards every call made on the proxy to the stored annotated method on the target, passing
     * the listener's arguments unchanged, so the annotated method's parameters must match the
     * listener method's, e.g. a single View for onClick.
     */
    static class LisenterInvocationHandle<T> implements InvocationHandler{
        private T mTarget;
        private Method method;

        public LisenterInvocationHandle(T mTarget,Method method) {

            this.mTarget = mTarget;
            this.method = method;

        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The proxy's own Method argument is ignored, and an exception thrown by the target
            // arrives wrapped in InvocationTargetException.
            Object result = this.method.invoke(mTarget,args);
            return result;
        }
    }
}
