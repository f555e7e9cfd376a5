package com.renvazo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front: once init has registered it with the application, it follows the
 * activities' lifecycle and keeps the last resumed one (weakly, so it is never leaked).
 */
public class ActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private WeakReference<Activity> current;
    private boolean registered;

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    /** The activity in front, or null when none is known. */
    public static Activity topActivity() {
        return INSTANCE.getCurrentActivity();
    }

    public synchronized void init(Application application) {
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public Activity getCurrentActivity() {
        Activity activity = current == null ? null : current.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current != null && current.get() == activity) {
            current = null;
        }
    }
}
