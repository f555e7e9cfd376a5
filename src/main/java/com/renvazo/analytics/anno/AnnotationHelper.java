/*
 * Reads the two analytics annotations from an object's runtime class by reflection; a null object
 * gives false or null.
 */
package com.renvazo.analytics.anno;

/**
 * 注解分析的辅助类
 */
public class AnnotationHelper {
    public static boolean skipAnalytics(Object page) {
        if (page == null) return false;
        // Neither annotation is @Inherited, so only the object's own class is checked and never
        // its superclasses.
        Class clazz = page.getClass();
        final AnalyticsSkip annotation = (AnalyticsSkip) clazz.getAnnotation(AnalyticsSkip.class);
        return annotation != null;
    }

    public static AnalyticsPage getAnalyticsPage(Object page) {
        if (page == null) return null;
        Class clazz = page.getClass();
        AnalyticsPage annotation = (AnalyticsPage) clazz.getAnnotation(AnalyticsPage.class);
        return annotation;
    }
}
