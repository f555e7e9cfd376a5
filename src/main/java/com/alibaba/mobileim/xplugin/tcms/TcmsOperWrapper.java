/*
 * Wraps the TCMS push SDK behind a single static flag. The flag is set once, when the class loads,
 * by probing for the TCMSService class, so without that SDK most methods do nothing or return a
 * default. prepareTCMS is the entry point. It registers two broadcast receivers, maps the IM
 * environment onto the SDK's own, and then does one of two things: with an empty appKey it only
 * opens the channel, otherwise it initialises XPushManager with a listener that handles custom
 * push commands and client-id changes. Registered PushListeners live in one static set. Each
 * addition to it and each fan-out over it happen under that set's lock, so callbacks coming from
 * different threads never interleave. IMChannel.sClientId is the shared client id that these paths
 * read and write.
 */
package com.alibaba.mobileim.xplugin.tcms;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.LogMonitorListener;
import com.alibaba.tcms.LogMonitorManager;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.service.XPushMessageHandleService;
import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.util.TcmsCheckVersion;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.wxlib.log.CustomLog;
import com.alibaba.wxlib.log.LimitQueue;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * TCMS相关操作的封装。
 * 为保证在集成和未集成TCMS SDK的情况下都能正常通过编译和运行，本类中添加了未集成TCMS SDK的判断分支。
 */

public class TcmsOperWrapper {

    private static final String TAG = "TcmsOperWrapper";
    /**
     * Stored in milliseconds and starting at 0, so an offset of exactly 0 is never sent to the
     * service; only changes away from the last value are sent.
     */
    private static int sTimeOffset = 0; //TCMS与服务端的时间偏移量
    /**
     * Created in prepareTCMS only when an appKey is given; its looper runs the debounced client-id
     * task.
     */
    private HandlerThread handlerThread;

    /**
     * Holder idiom: the instance is built the first time getInstance touches this nested class,
     * and JVM class initialization guarantees that happens once.
     */
    private static class TcmsOperWrapperHolder {
        private static TcmsOperWrapper instance = new TcmsOperWrapper();
    }

    public static TcmsOperWrapper getInstance() {
        return TcmsOperWrapperHolder.instance;
    }

    /**
     * 是否依赖了TCMS
     */
    private static boolean isNeedTcms;
    private static final Set<PushListener> sPushListenerSet; //在onClientIdUpdate回调中会把TCMS返回的cid同步给所有注册的PushListener

    static {
        try {
            // Class.forName throws rather than returning null, so the flag ends up true exactly
            // when TCMSService can be loaded.
            isNeedTcms = Class.forName("com.alibaba.tcms.service.TCMSService") != null;
        } catch (ClassNotFoundException e) {
            isNeedTcms = false;
        }
        // The set is created here regardless of the flag, so it is non-null even when TCMS is
        // absent.
        sPushListenerSet = new HashSet<PushListener>();
    }

    public boolean isNeedTcmsOperation() {
        return isNeedTcms;
    }

    public String getPrivateChannelNo() {

        // Without TCMS an empty string is returned instead of consulting VConnManager.
        return isNeedTcms ? VConnManager.getInstance().getPrivateChannelNo() : "";
    }

    /**
     * 注册PushListener，已有clientId时立即回调所有已注册的PushListener
     */
    static void addPushListener(PushListener listener) {
        if (isNeedTcms) {
            synchronized (sPushListenerSet) {
                sPushListenerSet.add(listener);
                // The listener is added first. Once a client id is known, every registered
                // listener, including earlier ones, is called with that id again, all while the
                // set's lock is held.
                if (sPushListenerSet.size() > 0 && !TextUtils.isEmpty(IMChannel.sClientId)) {
                    for (PushListener pushListener : sPushListenerSet) {
                        pushListener.onClientIdUpdate(IMChannel.sClientId);
                    }
                }
            }
        }
    }

    public void startService(Context application) {
        if (isNeedTcms) {
            ServiceChooseHelper.startService(application, "");
        }
    }

    public void dump(String logFilePath) {
        if (isNeedTcms) {
            VConnManager.getInstance().dump(logFilePath);
        }
    }

    public void unRegPublicClient(String appKey) {
        if (isNeedTcms) {
            SDKHelper.unRegPublicClient(SysUtil.sApp, appKey);
        }
    }

    public void clearWearyCheck() {
        if (isNeedTcms)
            VConnManager.getInstance().clearWearyCheck();
    }

    //推送一条消息

    public boolean postNotification(final Context context, PushNotifyMessage pushNotifyMessage) {
        // Returns false when TCMS is absent or when building or starting the intent throws.
        // Otherwise it returns true, which only means the start request was issued.
        boolean result = true;
        if (isNeedTcms) {
            try {
                Intent serviceIntent = new Intent();
                ComponentName cn = new ComponentName(context, XPushMessageHandleService.class);
                serviceIntent.setComponent(cn);
                // The handler service receives type 1, the converted XPushNotifyMessage, and that
                // message's bundle as separate extras.
                serviceIntent.putExtra("type", 1);
                XPushNotifyMessage xMsg = pushNotifyMessage.copy2XPushNotifyMessage();
                serviceIntent.putExtra("extra_notification_msg", xMsg);
                serviceIntent.putExtra("extra_notification_bundle", xMsg.bundle);
                context.startService(serviceIntent);
            } catch (Exception e) {
                result = false;
            }

        } else {
            result = false;
        }
        return result;
    }

    public void initLogMonitor(final LimitQueue<CustomLog> loginQueue) {
        // This method does not check isNeedTcms. Each TCMS log line is forwarded to LogHelper, and
        // lines whose tag contains "@login" at an index above 0 are also queued. For example, tag
        // "xpush@login" is queued but a tag that is exactly "@login" is not.
        LogMonitorManager.getInstance().setListener(new LogMonitorListener() {

            @Override
            public void log(int level, String tag, String log) {

                LogHelper.log(level, tag, log);
                if (tag.indexOf("@login") > 0) {
                    loginQueue.add(new CustomLog(level, tag, log));
                }
            }
        });
    }

    /**
     * 控制是否在接收消息时是否需要播放声音
     *
     * @param needSound
     */
    public static void needSound(boolean needSound) {
        if (isNeedTcms)
            XPushManager.getInstance().needSound(needSound);
    }

    /**
     * 控制是否在接收消息时是否需要震动
     *
     * @param needVibrate
     */
    public static void needVibrate(boolean needVibrate) {
        if (isNeedTcms)
            XPushManager.getInstance().needVibrate(needVibrate);
    }

    /**
     * 设置不打扰时间段，hour：0-23，min：0-59
     */
    public static void setNotDisturbTime(int startHour, int startMin, int endHour, int endMin) {
        if (isNeedTcms)
            XPushManager.getInstance().setNotDisturbTime(startHour, startMin, endHour, endMin);
    }

    /**
     * 更新服务器时间到tcms
     *
     * @param ms 服务器时间（秒）
     */
    public static void updateServerTimeToTcms(long ms) {
        if (isNeedTcms) {
            //计算tcms时间和服务器时间偏移量
            long deviceTime = System.currentTimeMillis();
            // ms is in seconds. Example: ms = 100 with a device clock of 99,500 ms gives
            // serverTime 100,000 and an offset of 500. The difference is narrowed to int.
            long serverTime = 1000 * ms;
            int offset = (int) (serverTime - deviceTime);
            // Repeated calls with steady clocks produce the same offset and send nothing; the
            // service is contacted only when the offset changes.
            if (offset != sTimeOffset) {
                sTimeOffset = offset;
                Intent intent = new Intent("UpdateServerTime");
                // The service is addressed by class-name string and the intent is limited to this
                // app's package; startServiceSafely performs the actual start.
                ComponentName cn = new ComponentName(SysUtil.sApp, "com.alibaba.tcms.service.TCMSService");
                intent.setComponent(cn);
                intent.putExtra("UpdateServerTimeExtra", sTimeOffset);
                intent.setPackage(SysUtil.sApp.getPackageName());
                SysUtil.startServiceSafely(intent);
                WxLog.d(TAG, "更新服务端时间到tcms，偏移量:" + sTimeOffset);
            }
        }
    }

    void enableXMPush(boolean enable) {
        if (isNeedTcms) {
            if (!enable) {
                XPushManager.getInstance().disableXMPush();
            } else {
                XPushManager.getInstance().enableXMPush();
            }
        }
    }

    void enableHWPush(boolean enable) {
        if (isNeedTcms) {
            if (!enable) {
                XPushManager.getInstance().disableHWPush();
            } else {
                XPushManager.getInstance().enableHWPush();
            }
        }
    }

    public static void doCheck(String pkg) {
        if (isNeedTcms) TcmsCheckVersion.doCheck(pkg);
    }

    /**
     * 获取当前环境
     */
    public WXType.WXEnvType getWxEnvType() {

        // Without TCMS the environment is always online. Otherwise each TCMS type maps to the
        // matching WXEnvType, and any other value, including null, falls back to online.
        if (!isNeedTcms) {
            return WXType.WXEnvType.online;
        }

        TcmsEnvType type = EnvManager.getInstance().getCurrentEnvType(SysUtil.sApp);
        WXType.WXEnvType wxType;

        if (type == TcmsEnvType.DAILY) {
            wxType = WXType.WXEnvType.daily;
        } else if (type == TcmsEnvType.PRE) {
            wxType = WXType.WXEnvType.pre;
        } else if (type == TcmsEnvType.TEST) {
            wxType = WXType.WXEnvType.test;
        } else if (type == TcmsEnvType.SANDBOX) {
            wxType = WXType.WXEnvType.sandbox;
        } else {
            wxType = WXType.WXEnvType.online;
        }

        return wxType;
    }

    public static void addExtraInfo(String extra) {
        if (isNeedTcms)
            XPushManager.addExtraInfo(extra);
    }

    public void prepareTCMS(Application application, String appKey, WXType.WXEnvType envType) {
        if (isNeedTcms) {
            // Each call to prepareTCMS registers new receiver instances, and nothing in this class
            // unregisters them.
            application.registerReceiver(new TcmsActionBroadcastReceiver(), new IntentFilter("com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION"));
            //在VConnManager.getInstance().init之前注册该广播，处理可能收到的通道号；只收持有本应用签名权限的发送方（本应用的TCMS进程）
            application.registerReceiver(new InternalBroadcastReceiver(), new IntentFilter("ChannelNoAction"), application.getPackageName() + ".permission.TCMS_CHANNEL_NO", null);
            // Starts as ONLINE, so an envType outside the five handled values, or a null one,
            // prepares the online environment.
            YWEnvType ywEnvType = YWEnvType.ONLINE;

            if (envType == WXType.WXEnvType.online) {
                ywEnvType = YWEnvType.ONLINE;
            } else if (envType == WXType.WXEnvType.daily) {
                ywEnvType = YWEnvType.DAILY;
            } else if (envType == WXType.WXEnvType.pre) {
                ywEnvType = YWEnvType.PRE;
            } else if (envType == WXType.WXEnvType.sandbox) {
                ywEnvType = YWEnvType.SANDBOX;
            } else if (envType == WXType.WXEnvType.test) {
                ywEnvType = YWEnvType.TEST;
            }
            // The environment is prepared before VConnManager or XPushManager is initialised
            // below, so both start against the chosen environment.
            YWEnvManager.prepare(application, ywEnvType);
            //调试时输出debug级别日志，否则关闭
            int logLevel = 255;
            if (SysUtil.isDebug())
                logLevel = 3;
            PushLog.initLogLevel(logLevel);

            // With an empty or null appKey only the channel is opened, using a listener that
            // ignores connect results. No PushListener is installed in this mode, so client-id
            // updates and custom push data are not handled.
            if (TextUtils.isEmpty(appKey)) {
                //appkey为空时只初始化通道
                VConnManager.getInstance().init(application, appKey, new ChannelConnectionListener() {
                    @Override
                    public void channelConnectSuccess() {
                    }

                    @Override
                    public void channelConnectFails() {
                    }
                }, null);
            } else {

                // Each call that has an appKey starts a new HandlerThread and overwrites the
                // field.
                handlerThread = new HandlerThread("TcmsOperWrapper");
                handlerThread.start();
                final Handler handler = new Handler(handlerThread.getLooper());
                // Debounced client-id sync. It sends the current id to the TCMS service, refreshes
                // the device token, and then notifies the listeners under the lock, in that order.
                // If the id is empty by the time the task runs, it does nothing.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(IMChannel.sClientId)) {
                            sendAppCidToTcms(IMChannel.sClientId);
                            XPushManager.getInstance().updateDeviceToken();
                            synchronized (sPushListenerSet) {
                                //保证cid更新时，IM和app的IPush接口顺序触发
                                for (PushListener pushListener : sPushListenerSet) {
                                    pushListener.onClientIdUpdate(IMChannel.sClientId);
                                }
                            }
                        }
                    }
                };
                XPushManager.getInstance().init(application, appKey, new PushListener() {
                    // Both timestamps start at 0, so the first activeim and the first uploadLog
                    // always pass: the current time minus 0 far exceeds 5000.
                    private long lastRecvTime = 0;
                    private long lastUploadLogTime = 0;

                    @Override
                    public void onCustomPushData(Context context, String customPushData) {
                        // activeim is ignored entirely when no CustomPushDataListener is set. When
                        // one is set, the foreground flags are applied on every such message, even
                        // those the throttle below then drops.
                        if ("activeim".equals(customPushData)) {
                            if (mCustomDataListener != null) {
                                SysUtil.setShouldKeepForeground(true);
                                InetIO.getInstance().java_nSetForeground(1);

                                //当短时间收到若干条消息时，我们只处理5秒内收到的第一条消息跳到前台
                                long curTime = System.currentTimeMillis();
                                // Example: messages at 0 s, 3 s and 6 s. The first passes and
                                // records its time. The second is 3000 ms later and is dropped
                                // without updating lastRecvTime. The third is 6000 ms after the
                                // first and passes.
                                if (curTime - lastRecvTime > 5 * 1000) {
                                    lastRecvTime = curTime;
                                    mCustomDataListener.onCustomPushData(customPushData);
                                }
                            }
                        } else if ("uploadLog".equals(customPushData)) {
                            //短时间内重复收到日志上传消息时，只处理第一条消息
                            long curTime = System.currentTimeMillis();
                            // Uses the same 5-second window as activeim, but the timestamp is
                            // recorded even when no client id is known, so a retry within 5
                            // seconds is still dropped.
                            if (curTime - lastUploadLogTime > 5 * 1000) {
                                lastUploadLogTime = curTime;
                                if (!TextUtils.isEmpty(IMChannel.sClientId)) {
                                    // The export and upload run on LogHelper's async runner, not
                                    // on the push callback thread. IM logs and the TCMS dump go
                                    // into one file named log_<yyyyMMdd_HHmmss>.txt under
                                    // SysUtil.getLogPath(). That file is then uploaded with the
                                    // client id read at run time.
                                    LogHelper.asyncRun(new Runnable() {
                                        @Override
                                        public void run() {
                                            //将日志导出到sd卡
                                            SimpleDateFormat formatter = new SimpleDateFormat(
                                                    "yyyyMMdd_HHmmss",
                                                    Locale.getDefault());
                                            String time = formatter.format(new Date());
                                            String logPath = SysUtil.getLogPath() + "log_"
                                                    + time + ".txt";
                                            LogUpload.writeFileOfDumpAndLog(logPath);
                                            //将TCMS的日志导出到sd卡
                                            VConnManager.getInstance().dump(
                                                    logPath);
                                            //上传日志到服务器
                                            LogUpload.uploadLogFileWithCmd(IMChannel.sClientId);
                                        }
                                    });
                                }
                            }
                        } else if ((SysUtil.sSignature + ":setChannelPrivate:").equals(customPushData)) {
                            SysUtil.setShareChannelDomain(3);
                        } else if ((SysUtil.sSignature + ":setChannelPublic:").equals(customPushData)) {
                            //设置共享
                            SysUtil.setShareChannelDomain(2);
                        } else if ((SysUtil.sSignature + ":enableXpushLogin:").equals(customPushData)) {
                            // Only the enabling branches re-run network-type detection; the
                            // disabling branches just write false to the same preference.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", true).apply();
                            DataNetworkManager.getInstance().searchActiveDataNetworkType();//激活开关后, 强制更新默认连接
                        } else if ((SysUtil.sSignature + ":disableXpushLogin:").equals(customPushData)) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", false).apply();
                        } else if ((SysUtil.sTTID + ":enableXpushLogin:").equals(customPushData)) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", true).apply();
                            DataNetworkManager.getInstance().searchActiveDataNetworkType();//激活开关后, 强制更新默认连接
                        } else if ((SysUtil.sTTID + ":disableXpushLogin:").equals(customPushData)) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", false).apply();
                        } else {
                            // Any payload that matches no command is forwarded to every registered
                            // listener, under the set's lock.
                            if (sPushListenerSet != null) {
                                synchronized (sPushListenerSet) {//保证该回调IM和app注册的接收顺序
                                    for (PushListener pushListener : sPushListenerSet) {
                                        pushListener.onCustomPushData(context, customPushData);
                                    }
                                }
                            }
                        }
                    }


                    @Override
                    public void onClientIdUpdate(final String updatedClientId) {
                        PushLog.i(TAG, "clientID:" + updatedClientId + ", 将更新后的clientId上报服务器");
                        // The id is stored at once, but reporting is delayed. removeCallbacks
                        // followed by postDelayed(3000) collapses several updates within 3 seconds
                        // into a single run that uses the latest id.
                        IMChannel.sClientId = updatedClientId;
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 3000);
                    }

                    /**
                     * 记录xpush是否可用，并通知所有注册的PushListener
                     */
                    @Override
                    public void onServiceStatus(boolean enable) {
                        // IMChannel.sXpushEnable is written before the listeners run, so a
                        // listener that reads it sees the new value.
                        IMChannel.sXpushEnable = enable;
                        PushLog.i(TAG, "xpush enable:" + IMChannel.sXpushEnable);
                        synchronized (sPushListenerSet) {
                            for (PushListener pushListener : sPushListenerSet) {
                                pushListener.onServiceStatus(enable);
                            }
                        }
                    }
                });
                //异步获取当前的clientId
                WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                    @Override
                    public void run() {
                        // The id is fetched off the calling thread, and a non-zero result code
                        // leaves IMChannel.sClientId unchanged. This path neither schedules the
                        // debounced runnable nor notifies listeners; only onClientIdUpdate does
                        // that.
                        TCMResult<String> result = XPushManager.getInstance().getClientId();
                        if (result.getCode() == 0) {
                            IMChannel.sClientId = result.getData();
                        }

                    }
                });
            }

        }
    }


    private static void sendAppCidToTcms(String appClientId) {
        if (isNeedTcms) {
            Intent intent = new Intent();
            // Explicit intent to TCMSService under action send_app_cid, carrying this app's key
            // and the given client id.
            ComponentName cn = new ComponentName(SysUtil.sApp, TCMSService.class.getName());
            intent.setComponent(cn);
            intent.setAction("send_app_cid");
            intent.putExtra("AppKey", SysUtil.getAppkey());
            intent.putExtra("AppCid", appClientId);
            SysUtil.startServiceSafely(intent);
        }
    }

    public void disablePush() {
        if (isNeedTcms) {
            XPushManager.getInstance().disableXPush();
        }
    }

    public void enablePush() {
        if (isNeedTcms) {
            XPushManager.getInstance().enableXPush();
        }
    }

    public static void afterLoginSuccess() {
        // Reads the notification ids from PushManager even without TCMS; only the cancel step is
        // skipped in that case.
        Set<Integer> noticeIdSet = PushManager.getNotifyIdSet();
        cancelNotification(noticeIdSet);
    }

    public static void cancelNotification(Set<Integer> noticeIdSet) {
        if (isNeedTcms) {
            // Cancels only the given ids for this package, whereas cancelAllNotification clears
            // every notification for it.
            PushNotificationManager.getInstance(SysUtil.sApp).cancelAllNotifications(SysUtil.sApp.getPackageName(), noticeIdSet);
        }
    }

    public static void cancelAllNotification() {
        if (isNeedTcms) {
            PushNotificationManager.getInstance(SysUtil.sApp).cancelAllNotifications(SysUtil.sApp.getPackageName());
        }
    }

    /**
     * 初始化通知的小图标和声音的资源ID
     *
     * @param smallIconResId 通知小图标的资源ID
     * @param soundResId     通知的声音资源ID
     */
    public static void initNotificationConfigs(int smallIconResId, int soundResId) {
        if (isNeedTcms) {
            XPushManager.getInstance().initNotificationConfigs(smallIconResId, soundResId);
        }
    }


    /**
     * 初始化通知的小图标和声音文件
     *
     * @param smallIconResId 通知小图标的资源ID
     * @param soundResName   通知的声音文件
     */
    public static void initNotificationConfigs(int smallIconResId, String soundResName) {
        if (isNeedTcms) {
            XPushManager.getInstance().initNotificationConfigs(smallIconResId, soundResName);
        }
    }

    /**
     * Receives activeim pushes once they pass the 5-second throttle. The listener is held
     * statically, and replacing it takes effect on the next push.
     */
    public interface CustomPushDataListener {
        void onCustomPushData(String customPushData);
    }

    private static CustomPushDataListener mCustomDataListener;

    public static void setCustomDataListener(CustomPushDataListener onCustomDataListener) {
        mCustomDataListener = onCustomDataListener;
    }

    public String getDeviceId() {
        return isNeedTcms ? XPushManager.getInstance().getDeviceId() : "";
    }

    public void requireTcmsStatus() {
        if (isNeedTcms) {
            VConnManager.getInstance().requireTcmsStatus();
        }
    }

    public void setTcmsCrashHandlerEnable(boolean enable) {
        if (isNeedTcms) {
            CrashHandler.getInstance().setEnable(enable);
        }
    }

    public boolean isTcmsCrashHandlerEnable() {
        // The short-circuit keeps CrashHandler untouched when TCMS is missing, so the result is
        // false in that case.
        return isNeedTcms && CrashHandler.getInstance().isEnable();
    }

    static class TcmsActionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            WxLog.d(TAG, "action: " + intent.getAction());

            try {
                if ("com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION".equals(intent.getAction())) {
                    // The broadcast is accepted only when the sender named in tcms_action_from is
                    // the app that ServiceChooseHelper chooses as the service host; a null regInfo
                    // skips the broadcast.
                    ClientRegInfo regInfo = ServiceChooseHelper.chooseService(context, true);
                    if (regInfo != null && regInfo.appname.equals(intent.getStringExtra("tcms_action_from"))) {
                        // A missing status extra reads as 0.
                        int status = intent.getIntExtra("xpush_enable_status", 0);
                        // InetIO is notified only while the app relies on xpush, and reliance
                        // stays on only if the status is 1. Once reliance is off, later broadcasts
                        // no longer reach InetIO.
                        if (PushManager.isRelyOnXPush()) {
                            InetIO.getInstance().notifyXPushEnableWrapper(status);
                            PushManager.setRelyOnXPush(status == 1);
                        }
                        if (status != 1) {
                            AppMonitorWrapper.counterCommit("XPush", "XPushRely", String.valueOf(status), 1.0);//记录依赖xpush的情况
                        }
                        // Every accepted status is saved, whatever its value. Any throwable in
                        // this receiver is swallowed silently.
                        IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status").edit().putInt("xpushStatus", status).apply();
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 接收通道号广播，属于本应用时设置到InetIO
     */
    static class InternalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Beyond the permission given at registration, the channel number is applied only
                // when the PackageName extra equals this app's package. A null action throws
                // inside the try, and the throwable is logged through WxLog.e.
                if (intent != null && intent.getAction().equals("ChannelNoAction")) {
                    String channelNo = intent.getStringExtra("ChannelNo");
                    String packageName = intent.getStringExtra("PackageName");
                    if (context.getPackageName().equals(packageName)) {
                        WxLog.d(TAG, "receive ChannelNo in InternalBroadcastReceiver:" + channelNo + ", from:" + packageName);
                        InetIO.getInstance().java_nsetChannelNo(channelNo);
                    }
                }
            } catch (Throwable e) {
                WxLog.e(TAG, e.getMessage());
            }
        }

    }

}
