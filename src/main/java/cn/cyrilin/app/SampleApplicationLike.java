/*
 * Startup delegate split across Tinker's two lifecycle callbacks. On base-context attach it gives
 * the Application to the hotfix helpers and installs Tinker. In onCreate it stores the
 * Application, sets up the base layer and per-process WebView storage, and then, outside
 * LeakCanary's analyzer process, records build info and runs host, app and IM setup. A static
 * block sets SmartRefreshLayout's global header and drag rate when the class loads, ahead of both
 * callbacks.
 */
package cn.cyrilin.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cn.cyrilin.AppInit;
import cn.cyrilin.HLJActivityLifecycleCallbacks;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.widget.refresh.SmartCarRefreshHeader;
import com.renvazo.host.HostConfig;
import com.ixtefen.hotfix.util.SampleApplicationContext;
import com.ixtefen.hotfix.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * Lifecycle delegate that Tinker builds by reflection from CyriLinApplication; Tinker reaches it
 * through this constructor's exact parameter list, so its signature must stay as it is.
 */
public class SampleApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.SampleApplicationLike";
    private static Application mApplication;

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 初始化 Tinker
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Both fields are filled before the TinkerManager calls below run.
        SampleApplicationContext.application = getApplication();
        SampleApplicationContext.context = getApplication();
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        // Install comes last, after the delegate, crash protection and upgrade retry are set.
        TinkerManager.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // The delegate is not an Application, so registration is forwarded to the real one.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private Context getInstance() {
        return mApplication;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new SmartCarRefreshHeader(context);
            }
        });
//        设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setDragRate(0.4f);//阻尼系数
        });
    }

    private void resetConfig() {
        HostConfig.init(getApplication());
    }

    //这里的Application要使用Tinker提供给用户的ApplicationContext
    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = getApplication();
        // Set before the analyzer check below, so even LeakCanary's process gets MMKV and core
        // setup.
        BaseApplication.setApplication(mApplication);
        // WebView's data directory suffix has to be chosen before the process first uses WebView,
        // so this runs early.
        setWebViewDataDirectorySuffix(getApplication());
        if (LeakCanary.isInAnalyzerProcess(getApplication())) {
            //这个应用程序也是由kit运行的process
            //在此进程中仅被分析堆，不要重新初始化应用程序
            return;
        }
        BaseApplication.setIsDebug(false, "", "4b15981616b961c19ac8caf6627f7d7966840093");
        // Version code 5091 pairs with name 5.9.1, and the third value is the build time as a
        // digit string.
        BaseApplication.setAppInfo(5091, "5.9.1", "20210913104423");
        resetConfig();
        AppInit.init(mApplication);
        AppInit.configIM();
        // Lifecycle callbacks are registered last, after AppInit and IM setup.
        registerActivityLifecycleCallbacks(new HLJActivityLifecycleCallbacks());

    }

    /**
     * android P 以上多进程支持
     */
    private void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Utils.getProcessName(context);
            // The main process is named after the package and keeps the default directory, while
            // each other process uses its own name as the suffix.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

}
