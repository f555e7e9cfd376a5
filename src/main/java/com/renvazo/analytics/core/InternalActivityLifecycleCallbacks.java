package com.renvazo.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renvazo.analytics.sdk.HAnalytics;

/**
 * Registered by PageAnalyticsHelper.watchActivityLifecycleCallbacks: tracks every activity as a
 * page (resume/pause through HAnalytics, so @AnalyticsSkip and @AnalyticsPage still apply) and
 * forgets its source info once it is destroyed.
 */
class InternalActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        HAnalytics.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HAnalytics.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SourceAnalyticsHelper.remove(activity.hashCode());
    }
}
