/*
 * Receives typed command intents from push handling and either shows a notification for a pushed
 * message or reacts to taps and clear requests on those notifications. onStartCommand hands every
 * intent to onHandleIntent, which switches on the "type" extra. Notify requests are debounced for
 * 500 ms on a private handler thread and then built by showNotification. That method applies a
 * 5-second sound and vibration limit, ringer-mode checks, an optional large icon fetched through
 * memory, file or network caches, and a tap intent that routes back into this same service. It
 * also records each posted notification id so that a later clear request can cancel them.
 */
package com.alibaba.tcms.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.image.FileCacheManager;
import com.alibaba.tcms.image.IconCacheManager;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.NotificationSoundPlayer;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Runs as a started service only; onBind returns null, so clients cannot bind to it.
 */
public class XPushMessageHandleService extends Service {
    private static final String TAG = "XPushMessageHandleSer";
    public static final String TYPE = "type";
    public static final String EXTRA_NOTIFICATION_MSG = "extra_notification_msg";
    public static final String EXTRA_NOTIFICATION_BUNDLE = "extra_notification_bundle";
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    public static final String EXTRA_CLEAR_ID = "extra_clear_id";

    /**
     * Values of the "type" extra that onHandleIntent switches on; an intent without the extra is
     * treated as NOTIFICATION_CLICK.
     */
    public static final int NOTIFICATION_CLICK = 0;
    public static final int NOTIFICATION_NOTIFY = 1;
    public static final int NOTIFICATION_OPEN_CHAT = 2;
    public static final int NOTIFICATION_START_SERVICE = 3;
    public static final int NOTIFICATION_OPEN_URL = 4;
    public static final int NOTIFICATION_CLEAR = 5;

    /**
     * handlerThread and handler are created in onCreate; notifications are built on that thread,
     * so the blocking icon download in setNotificationIconFromNet never runs on the main thread.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private NotificationManager notificationManager;
    /**
     * Vibration pattern as off/on pairs in milliseconds: wait 100, vibrate 250, pause 100, vibrate
     * 500.
     */
    private final long[] VibrateLong = {100, 250, 100, 500};
    /**
     * message and bundle hold the latest notify request; the runnable reads them when it runs, not
     * when it is posted, so the newest request wins.
     */
    private XPushNotifyMessage message;
    private Bundle bundle;
    private Runnable showNotificationRunnable;
    /**
     * Ids of notifications posted by this service. It stays null until the first showNotification
     * call, and NOTIFICATION_CLEAR empties it when no explicit ids are given.
     */
    private HashSet<Integer> notifyIdSet;
    /**
     * The sound and vibration limit window in milliseconds, compared against
     * mLastSoundAndVibrateTime.
     */
    private final int MIN_NOTIFY_INTERVAL = 5 * 1000;
    private long mLastSoundAndVibrateTime = 0;//上次通知提示音时间

    /**
     * Builds the intent a tap should deliver; onHandleIntent answers it by bringing this app's
     * launcher activity to the front.
     */
    public static Intent getNotificationMessageClickIntent(Context context) {
        Intent intent = new Intent(context, XPushMessageHandleService.class);
        intent.putExtra(TYPE, NOTIFICATION_CLICK);
        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("XPushMessageHandleService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
        super.onDestroy();
    }

    /**
     * START_STICKY lets the system restart the service with a null intent; onHandleIntent ignores
     * null, so such a restart does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Every failure, including a missing message extra in a case that dereferences it, ends in the
     * Throwable catch and is only logged, so one bad intent cannot crash the service.
     */
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                int type = intent.getIntExtra(TYPE, NOTIFICATION_CLICK);
                switch (type) {
                    //当用户手动点击推送的时候，要将进程激活
                    case NOTIFICATION_CLICK:
                        AppMonitorWrapper.counterCommit("XPush", "NotificationClick", 1.0);
                        Intent launcherIntent = getLauncherIntent(getApplicationContext(), getApplicationContext().getPackageName());
                        // The launcher category and NEW_TASK flag are added even when the package
                        // manager already supplied the intent; NEW_TASK is needed because a
                        // Service has no activity task to start into.
                        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launcherIntent);
                        break;

                    //弹出通知
                    case NOTIFICATION_NOTIFY:
                        message = intent.getParcelableExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG);
                        bundle = intent.getBundleExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_BUNDLE);
                        // The runnable is created once and reused, so removeCallbacks can find it.
                        // With several notify intents inside 500 ms, each one cancels the pending
                        // post and only the last message is shown.
                        if (showNotificationRunnable == null) {
                            showNotificationRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    showNotification(notificationManager, message, bundle);
                                }
                            };
                        }
                        handler.removeCallbacks(showNotificationRunnable);
                        handler.postDelayed(showNotificationRunnable, 500);
                        break;

                    //启动chat界面
                    case NOTIFICATION_OPEN_CHAT:
                        XPushNotifyMessage xPushNotifyMessage = intent.getParcelableExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG);
                        // If the target app process is alive, its own intent is started with the
                        // bundle values copied in as extras and also attached whole under "extra".
                        // Otherwise the app's launcher activity is started with CLEAR_TOP, getting
                        // only the copied values.
                        if (SysUtil.isAppAlive(xPushNotifyMessage.packageName)) {
                            xPushNotifyMessage.intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            fillBundleToIntent(xPushNotifyMessage.bundle,xPushNotifyMessage.intent);
                            xPushNotifyMessage.intent.putExtra("extra", xPushNotifyMessage.bundle);
                            startActivity(xPushNotifyMessage.intent);
                        } else {
                            Intent launchIntent = getLauncherIntent(getApplicationContext(), xPushNotifyMessage.packageName);
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            fillBundleToIntent(xPushNotifyMessage.bundle,launchIntent);
                            startActivity(launchIntent);
                        }
                        break;

                    case NOTIFICATION_START_SERVICE:
                        xPushNotifyMessage = intent.getParcelableExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG);
                        startService(xPushNotifyMessage.intent);
                        break;

                    case NOTIFICATION_OPEN_URL:
                        xPushNotifyMessage = intent.getParcelableExtra(XPushMessageHandleService.EXTRA_NOTIFICATION_MSG);
                        startActivity(xPushNotifyMessage.intent);
                        break;

                    case NOTIFICATION_CLEAR:
                        //每次清除状态栏通知的时候，都要清除角标
                        PushNotificationManager.getInstance(this).clearUnreadCount();
                        // Explicit ids are cancelled but are not removed from notifyIdSet. Without
                        // ids, every tracked id is cancelled and removed through the iterator,
                        // which avoids a concurrent-modification error.
                        int[] ids = intent.getIntArrayExtra(EXTRA_CLEAR_ID);
                        //如果客户端提供了具体要disable的ids,则清除客户端指定id
                        if (ids != null && ids.length > 0) {
                            for (int id : ids) {
                                notificationManager.cancel(id);
                            }
                        } else {
                            //清除本服务弹出的通知
                            if (notificationManager != null && notifyIdSet != null && notifyIdSet.size() > 0) {
                                Iterator<Integer> iterator = notifyIdSet.iterator();
                                while (iterator.hasNext()) {
                                    notificationManager.cancel(iterator.next());
                                    iterator.remove();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            PushLog.e(TAG, "onHandleIntent exception:" + e.getMessage());
        }
    }

    /**
     * 获取启动应用的Intent
     */
    private Intent getLauncherIntent(final Context context, final String packageName) {
        // Tries the package manager's launch intent first. If there is none, it builds a
        // MAIN/LAUNCHER intent limited to the package and pins it to the first activity found. If
        // nothing resolves, the intent is returned without a component.
        Intent generateIntent = SysUtil.sApp.getPackageManager().getLaunchIntentForPackage(packageName);

        if (generateIntent == null) {
            generateIntent = new Intent(Intent.ACTION_MAIN);
            generateIntent.setPackage(packageName);
            generateIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(generateIntent, 0);
            if (appList != null && appList.size() > 0) {
                String className = appList.get(0).activityInfo.name;
                if (!TextUtils.isEmpty(className)) {
                    ComponentName cn = new ComponentName(context, className);
                    generateIntent.setComponent(cn);
                }
            }
        }

        return generateIntent;
    }

    /**
     * Runs on the handler thread. It changes message.needSound and message.needVibrate in place,
     * and those changed flags are what the tap intent carries.
     */
    private Notification showNotification(NotificationManager notificationManager, XPushNotifyMessage message, Bundle bundle) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		/*
		 * 疲劳度控制
		 * */
        long time = System.currentTimeMillis();
        // Example: if the last alert was at 10,000 ms and now is 13,000, the gap of 3,000 ms is at
        // most 5,000, so this post is silent. Muted posts do not move the timestamp, so a post at
        // 15,500 alerts again. A zero or negative gap, such as a clock moving backwards, counts as
        // outside the window and resets the timestamp.
        if (time - mLastSoundAndVibrateTime <= MIN_NOTIFY_INTERVAL && time - mLastSoundAndVibrateTime > 0) {
            message.needSound = false;
            message.needVibrate = false;
            PushLog.d(TAG, "触发疲劳度控制");
        } else {
            mLastSoundAndVibrateTime = time;
        }
        if(notifyIdSet == null){
            notifyIdSet = new HashSet<Integer>();
        }
        PushLog.d(TAG, "needSound:" + message.needSound + ", needVibrate:" + message.needVibrate);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // setOnlyAlertOnce means re-posting an id that is still showing does not alert again; the
        // cancel further down works around this.
        builder.setWhen(System.currentTimeMillis())
                .setTicker(message.ticker)
                .setContentTitle(message.title)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setLights(Color.parseColor("#00b4ff"), 300, 1000);

        if (!TextUtils.isEmpty(message.content)) {
            String[] contentArray = message.content.split("\r\n");
            if (contentArray.length > 1) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                for (int i = 0; i < contentArray.length; i++) {
                    if (i >= 4) {
                        inboxStyle.setSummaryText("更多...");
                        break;
                    }
                    inboxStyle.addLine(contentArray[i]);
                }
                builder.setStyle(inboxStyle);
            } else {
                builder.setContentText(new SpannableString(message.content));
            }
        }

        // Fetching the icon can block on a network request, which delays the notification until it
        // finishes or fails.
        if (!TextUtils.isEmpty(message.iconUrl)) {
            //下载图标
            setNotificationIconFromNet(builder, message.iconUrl);
        }
        //设置图标
        builder.setSmallIcon(message.smallIconId);

        //静音模式
        if (audioManager != null) {
            // Vibrate and silent modes both turn off sound; only silent mode also turns off
            // vibration.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                PushLog.d(TAG, "手机处于非响铃模式");
                message.needSound = false;
            }
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                PushLog.d(TAG, "手机处于静音模式");
                message.needVibrate = false;
            }
        }

        if (message.needSound) {
            builder.setSound(Uri.parse(message.soundUri), AudioManager.STREAM_NOTIFICATION);
        }

        if (message.needVibrate) {
            builder.setVibrate(VibrateLong);
        }

        // Tapping sends the notification back to this service. The type defaults to opening the
        // chat, unless the message's own intent carries a type extra.
        Intent clickIntent = new Intent(SysUtil.sApp, XPushMessageHandleService.class);
        int type = NOTIFICATION_OPEN_CHAT;
        if (message.intent != null) {
            try {
                if (message.intent.getExtras() != null) {
                    // The app class loader is set before reading extras so that custom Parcelable
                    // values in them can be unmarshalled. Any failure keeps the default type.
                    message.intent.getExtras().setClassLoader(getClassLoader());
                }

                type = message.intent.getIntExtra(TYPE, type);
            } catch (Exception e) {
                PushLog.e(TAG, "message.intent.getIntExtra exception:" + e.getMessage());
            }
        }

        clickIntent.putExtra(TYPE, type);
        clickIntent.putExtra(EXTRA_NOTIFICATION_MSG, message);
        clickIntent.putExtra(EXTRA_NOTIFICATION_BUNDLE, bundle);
        //每次创建PendingIntent的时候，都必须要唯一，不能直接传0或者-1
        PendingIntent clickPendingIntent = PendingIntent.getService(this, message.hashCode(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(clickPendingIntent);
        Notification notification = builder.build();

        if (message.needBadger) {
            // The badge count is applied through SysUtil.invokeVoidStaticMethod, with the badge
            // class and method given by name and the package's launcher component as target.
            ComponentName componentName = getLauncherIntent(SysUtil.sApp, message.packageName).getComponent();
            SysUtil.invokeVoidStaticMethod("com.alibaba.mobileim.fundamental.widget.shortcutbadger.ShortcutBadger",
                    "applyCountOrThrow", new Class[]{Context.class, ComponentName.class, Notification.class, int.class},
                    SysUtil.sApp, componentName, notification, message.badgerCount);
        }

        // If NotificationSoundPlayer reports that it played the alert, the notification's own
        // default sound and vibration are removed so the alert does not play twice. Otherwise any
        // showing notification with this id is cancelled first, so the new post alerts despite
        // setOnlyAlertOnce.
        if (NotificationSoundPlayer.getInstance().playSound(notification, message.needVibrate)) {
            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            notification.defaults &= ~Notification.DEFAULT_SOUND;
            notification.sound = null;
        } else {
            notificationManager.cancel(message.notifyId);
        }

        // The id is recorded before notify so that a later NOTIFICATION_CLEAR without explicit ids
        // can cancel it.
        notifyIdSet.add(message.notifyId);
        notificationManager.notify(message.notifyId, notification);
        return notification;
    }

    private void setNotificationIconFromNet(NotificationCompat.Builder builder, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        // Only URLs starting with "http" are fetched, which also admits "https"; other schemes
        // leave the notification without a large icon.
        if (!iconUrl.startsWith("http")) {
            return;
        }

        // The cache key is the MD5 of the URL bytes, shared by the memory cache and the file
        // cache. The lookup goes memory, then file (only when external storage is available), then
        // network.
        String key = FileCacheManager.getInstance().md5(iconUrl.getBytes());
        Bitmap bitmap = null;
        //从Lru中取
        bitmap = IconCacheManager.getInstance().get(key);

        boolean canUseSdcard = FileCacheManager.getInstance().hasSdcard();
        //从sd卡中取
        if (bitmap == null && canUseSdcard) {
            String icon = StorageConstant.getDebugLogcatPath() + key;
            byte[] data = FileCacheManager.getInstance().read(icon);
            if (data != null && data.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }

        //从网络获取
        if (bitmap == null) {
            BaseRequest request = new BaseRequest(iconUrl, null, HttpMethod.GET);
            Response response = request.execute();
            if (response.isSuccess()) {
                byte[] data = response.getContent();
                // A downloaded image is cached only if it decodes to a bitmap, so a failed decode
                // is fetched again next time.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                //从网络获取后，若bitmap不为空，则存放到Lru和sdcard中
                if (bitmap != null) {
                    IconCacheManager.getInstance().put(key, bitmap);
                    if (canUseSdcard) {
                        String path = StorageConstant.getDebugLogcatPath();
                        FileCacheManager.getInstance().save(path, key, data);
                    }
                }
            }
        }

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
    }

    /**
     * Only String, Long, Integer, Bundle and Parcelable values are copied; null values and any
     * other types are skipped. A Bundle also matches Parcelable and is put twice under the same
     * key with the same value.
     */
    private void fillBundleToIntent(Bundle bundle, Intent intent) {
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null) {
                for (String key : set) {
                    if (bundle.get(key) != null) {
                        if (bundle.get(key) instanceof String) {
                            intent.putExtra(key, (String) bundle.get(key));
                        }

                        if (bundle.get(key) instanceof Long || long.class.equals(bundle.get(key).getClass())) {
                            intent.putExtra(key, (Long) bundle.get(key));
                        }

                        if (bundle.get(key) instanceof Integer || int.class.equals(bundle.get(key).getClass())) {
                            intent.putExtra(key, (Integer) bundle.get(key));
                        }

                        if (bundle.get(key) instanceof Bundle) {
                            intent.putExtra(key, (Bundle) bundle.get(key));
                        }

                        if (bundle.get(key) instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) bundle.get(key));
                        }
                    }
                }
            }
        }
    }
}
