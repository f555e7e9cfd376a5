/*
 * Runtime-retained type annotation that gives a page class an analytics page name (empty by
 * default) and a flag for delayed upload; AnnotationHelper reads it from the object's class by
 * reflection.
 */
package com.renvazo.analytics.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnalyticsPage {
    String value() default "";
    /**
     * 延迟上传
     * @return 是否延迟上传
     */
    boolean delay() default false;
}
