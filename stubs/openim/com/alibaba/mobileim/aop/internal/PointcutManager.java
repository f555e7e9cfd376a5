// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.internal;

import com.alibaba.mobileim.aop.Advice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a kit screen (the pointcut) the advice the app bound for its kind of manager; the manager
 * asks the advice for each customisation it supports and falls back to the kit's own behaviour
 * when there is none.
 */
public class PointcutManager<T> {
    private static final Map<Class<?>, Advice> ADVICES = new ConcurrentHashMap<>();

    protected T pointcut;

    public PointcutManager(T pointcut) {
        this.pointcut = pointcut;
    }

    /** Binds the app's advice to the managers of that class (null unbinds). */
    public static void bindAdvice(Class<? extends PointcutManager<?>> managerClass, Advice advice) {
        if (advice == null) {
            ADVICES.remove(managerClass);
        } else {
            ADVICES.put(managerClass, advice);
        }
    }

    /** The advice bound for this manager's class, or null. */
    public Advice getAdvices() {
        return ADVICES.get(getClass());
    }
}
