/*
 * Starts up the application process as a plain Application subclass. attachBaseContext installs
 * multidex first. onCreate then swaps in a bundled font. It returns early in the TCMS service
 * process and in any process that is not the main package process; otherwise it stores the
 * application in a static field that getInstance returns. In the main process, resetConfig fills
 * Config synchronously. A background job then reads Config for screen size, network client,
 * analytics and SDK setup, while a separate Looper thread starts the map and IM SDKs. The static
 * fields are written once per process and are shared by every caller of this class.
 */
package cn.cyrilin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.fraudmetrix.android.FMAgent;
import cn.jpush.android.api.JPushInterface;
import cn.cyrilin.im.ImUtils;
import cn.cyrilin.service.BackgroundSupportService;
import cn.cyrilin.service.DebugConfigService;
import cn.cyrilin.stat.ChannelMapper;
import cn.cyrilin.stat.CyriLinPageCodeMapper;
import cn.cyrilin.stat.CyriLinParamsCollector;
import cn.cyrilin.utils.AppBlockCanaryContext;
import cn.cyrilin.utils.Config;
import cn.cyrilin.utils.DebugUtils;
import cn.cyrilin.utils.LogUtils;
import cn.cyrilin.utils.LogcatHelper;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.utils.TimingLoggerRecorder;
import cn.cyrilin.utils.Utils;
import cn.cyrilin.utils.thread.AsyncJob;

import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.common.stat.AppClickAgent;
import com.github.moduth.blockcanary.BlockCanary;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import common.retrofit.OkHttpSingleton;
import common.retrofit.RTHttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import retrofit.Endpoint;
import retrofit.RestAdapter;

@Deprecated
public class CyriLinApplicationBackup extends Application {

    /**
     * Assigned only in onCreate after both process checks pass, so getInstance returns null in
     * other processes and before that point.
     */
    private static Application mApplication;
    /**
     * Written by the background job from the default display size; any read made before that job
     * runs sees 0.
     */
    public static int width;
    public static int height;
    /**
     * Loaded in setTypeface and also written into Typeface.DEFAULT, SERIF, SANS_SERIF and
     * MONOSPACE, so code reading those statics gets this font.
     */
    public static Typeface typeFace;

    public static Context getInstance() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes outside the primary dex can be loaded before
        // onCreate executes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        TimingLoggerRecorder timings = new TimingLoggerRecorder("Application", "onCreate");
        super.onCreate();
        // The font swap and BlockCanary come before the process checks, so they run in every
        // process of the app, the TCMS service process included.
        setTypeface();
        BlockCanary.install(this, new AppBlockCanaryContext(getApplicationContext())).start();

        SysUtil.setApplication(this);
        if (SysUtil.isTCMSServiceProcess(this)) {
            return;
        }

        // shouldInit is false for any secondary process, which then skips push, config, network
        // and SDK setup.
        if (!shouldInit()) {
            return;
        }

        mApplication = this;

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Must run before AsyncJob.doBackground, because initNetService and initReport inside that
        // job read Config values such as ROOT_URL and ENABLE_DEBUGLOG.
        resetConfig();

        AsyncJob.doBackground(new Runnable() {

            @Override
            public void run() {

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                width = point.x;
                height = point.y;
                // Four screen heights; for example, a display 1920 pixels tall gives 7680.
                Utils.max_scroll_height = height * 4;

                if (Utils.isDebugging()) {
                    DebugConfigService.start(getApplicationContext());
                }

                initNetService();

                BackgroundSupportService.startAllConfig(getApplicationContext());

                initReport();

                FMAgent.init(mApplication, true);

                initWeChat();

                if (!Utils.isDebugging()) {
                    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                }

            }
        });
        // The job is only posted at this point, so these splits measure posting time, not the
        // background work itself.
        timings.addSplit("doBackground()");

        asyncInit();
        timings.addSplit("asyncInit()");

        timings.addSplit("backgroundIntent");
        System.out.println(timings.dumpToString());
        registerActivityLifecycleCallbacks(new HLJActivityLifecycleCallbacks());
    }

    /**
     * Replaces the four static Typeface defaults with the asset font by reflection. All four share
     * one try block, so if one field is missing, the fields after it keep their platform values
     * and only a stack trace is printed.
     */
    public void setTypeface() {
        typeFace = Typeface.createFromAsset(getAssets(), "fangzhenglantingqianhei.ttf");

        try {
            final Field staticField = Typeface.class.getDeclaredField("SERIF");
            staticField.setAccessible(true);
            staticField.set(null, typeFace);

            final Field field = Typeface.class.getDeclaredField("DEFAULT");
            field.setAccessible(true);
            field.set(null, typeFace);

            final Field field4 = Typeface.class.getDeclaredField("MONOSPACE");
            field4.setAccessible(true);
            field4.set(null, typeFace);

            final Field field5 = Typeface.class.getDeclaredField("SANS_SERIF");
            field5.setAccessible(true);
            field5.set(null, typeFace);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void asyncInit() {

        // Looper.prepare lets SDK code create Handlers on this thread. Looper.loop then blocks,
        // keeping the thread alive for the life of the process.
        Thread t = new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                SDKInitializer.initialize(mApplication);
                ImUtils.initIM(mApplication);
                Looper.loop();
            }

        };
        t.start();
    }

    private void initReport() {

        AppClickAgent.init(this);
        // The session gap is 5 × 60 × 1000 = 300000 ms, five minutes.
        AppClickAgent.setSessionContinueMillis(5 * 60 * 1000);
        AppClickAgent.setEnableLog(true);
        AppClickAgent.setBaseURL(Config.MONITOR_URL);
        // App type "21" marks debugging builds and "20" all others.
        if (Utils.isDebugging()) {
            AppClickAgent.setApp_type("21");
        } else {
            AppClickAgent.setApp_type("20");
        }

        AppClickAgent.setChannel_id(new ChannelMapper().getID(Utils.getChannel(this)));

        AppClickAgent.setPageCodeMapper(new CyriLinPageCodeMapper());
        AppClickAgent.setDataCollector(new CyriLinParamsCollector());

        AppClickAgent.resetSession();
    }

    /**
     * Debugging builds get ENV_TYPE 4 with debug logging. Other builds get ENV_TYPE 0 without it,
     * and call DebugUtils.reset when the stored "debug" flag is true. Config.reset runs after
     * these fields are set, so it works from the chosen environment.
     */
    private void resetConfig() {
        Log.w("mainapp", "channnel:" + Utils.getChannel(this));
        // 调试模式则使用debug配置
        if (Utils.isDebugging()) {
            Config.ENABLE_DEBUGLOG = true;
            Config.ENV_TYPE = 4;
        } else {
            Config.ENABLE_DEBUGLOG = false;
            Config.ENV_TYPE = 0;
            boolean debug = DebugUtils.getDebugSp(this).getBoolean("debug", false);
            if (debug) {
                DebugUtils.reset();
            }
        }
        if (Config.ENABLE_DEBUGLOG) {
            LogcatHelper.getInstance(this).start();
        }
        Config.reset();
        Log.w("mainapp", "MESSAGE_PUSH_URL:" + Config.MESSAGE_PUSH_URL);
    }

    private void initNetService() {

        // Both Endpoint methods read Config.ROOT_URL at each call instead of holding a copy.
        RTHttpClient.init(getApplicationContext(), new Endpoint() {
            @Override
            public String getUrl() {
                return Config.ROOT_URL;
            }

            @Override
            public String getName() {
                return Config.ROOT_URL;
            }
        }, null, new RestAdapter.Log() {
            @Override
            public void log(String msg) {
                LogUtils.i(msg);
            }
        });

        if (Utils.isDebugging()) {
            OkHttpClient okHttpClient = OkHttpSingleton.getOkhttpInstance(this).getOkHttpClient();
            // Debugging builds raise the timeouts to 120 s for connect and 60 s for read and
            // write.
            okHttpClient.setConnectTimeout(2 * 60, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(1 * 60, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(1 * 60, TimeUnit.SECONDS);

            RTHttpClient.setEnableDumpHttp(mApplication, true);
        }

        RTHttpClient.setLogLevel(Config.ENABLE_DEBUGLOG);

        // This application interceptor adds a User-Agent of "hlj-android/" plus the version name.
        // getInstance is already non-null here because mApplication is assigned before this job is
        // posted.
        OkHttpSingleton.getOkhttpInstance(this).getOkHttpClient()
                .interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request.newBuilder().addHeader("User-Agent", "hlj-android/" + Utils.getVersionName(getInstance())).build();
                return chain.proceed(newRequest);
            }
        });

        // This network interceptor appends an appInfo cookie. An existing "a=1" header has the old
        // Cookie header removed and becomes "a=1;appInfo=hlj-android/<version>". With no Cookie
        // header, the added value is just "appInfo=hlj-android/<version>".
        OkHttpSingleton.getOkhttpInstance(this).getOkHttpClient()
                .networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                boolean isEmpty = false;
                String oldCookie = chain.request().headers().get("Cookie");
                if (StringUtil.isEmpty(oldCookie)) {
                    isEmpty = true;
                    oldCookie = "";
                } else {
                    oldCookie = oldCookie + ";";
                }
                String version = Utils.getVersionName(getInstance());
                String newCookie = oldCookie + "appInfo=" + "hlj-android/" + version;

                Request request = chain.request().newBuilder()
                        .removeHeader(isEmpty ? "" : "Cookie")
                        .addHeader("Cookie", newCookie).build();

                // With debug logging on, the URL is logged, and the body only when its reported
                // length is under 102400 bytes. Any exception while reading the body is logged,
                // and the request still proceeds.
                if (Config.ENABLE_DEBUGLOG) {
                    LogUtils.i("okhttp request url : " + request.urlString());
                    try {
                        // 小于100K
                        if (request.body() != null && request.body().contentLength() < 100 * 1024) {
                            Buffer buffer = new Buffer();
                            request.body().writeTo(buffer);
                            LogUtils.i("okhttp body: " + buffer.readUtf8());
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
                return chain.proceed(request);
            }
        });
    }

    private void initWeChat() {
        // The boolean from registerApp is only logged; startup continues either way.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        boolean b = wxapi.registerApp("YOUR_WECHAT_APP_ID");
        LogUtils.i("register WeChat result: " + b);
    }

    /**
     * Returns true only when a running process entry matches both this pid and the package name,
     * i.e. the main process. A process named like "package:remote" fails the name match and
     * returns false.
     */
    public boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
