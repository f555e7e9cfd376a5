/*
 * Sets up the app's Application object: the constructor builds a SampleApplicationLike delegate,
 * attachBaseContext installs MultiDex and stores this instance in SampleApplicationContext's
 * static fields, and onCreate forwards to the delegate. Android calls these in the order
 * constructor, attachBaseContext, onCreate, so the static context is set before the delegate's
 * onCreate runs.
 */
package cn.cyrilin.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.ixtefen.hotfix.util.SampleApplicationContext;

public class CyriLinApplicationDev extends Application {
    private SampleApplicationLike sampleApplicationLike;

    public CyriLinApplicationDev() {
        // 这里实现SampleApplicationLike
        long applicationStartElapsedTime = SystemClock.elapsedRealtime();
        // Both clocks are read in the constructor, the earliest app hook, so the delegate gets the
        // start time before any other setup runs.
        long applicationStartMillisTime = System.currentTimeMillis();
        sampleApplicationLike = new SampleApplicationLike(this, 7, false, applicationStartElapsedTime, applicationStartMillisTime, null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 初始化全局上下文对象
        onBaseContextAttached(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        // MultiDex.install runs before the static fields are set and before onCreate, so classes
        // from secondary dex files can be loaded by anything that follows.
        MultiDex.install(base);
        SampleApplicationContext.application = this;
        SampleApplicationContext.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sampleApplicationLike.onCreate();
    }
}
