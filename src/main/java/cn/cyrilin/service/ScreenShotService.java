/*
 * Watches for screenshots and opens a share page for each new screenshot image through a router
 * link. onCreate registers for local foreground and background broadcasts and builds the listener.
 * The receiver starts and stops listening, but only when Utils.isDebugging() is true. Each
 * callback records a click event, drops a repeat of the last path, and passes new paths to
 * dealScreenShotImage. That method adds a product link when the top activity is the product detail
 * screen.
 */
package cn.cyrilin.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.config.utils.ScreenShotListenManager;

public class ScreenShotService extends Service {

    private ScreenShotListenManager manager;

    /**
     * Path of the last screenshot passed on, kept to filter repeated callbacks for the same file.
     */
    private String mLastScreenShotImgPath;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenShotService.class);
        context.startService(intent);
    }

    @Override public void onCreate() {
        super.onCreate();

        registerAppSwitch();

        initScreenShotListener();
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    private void initScreenShotListener() {
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {

            public void onShot(String imagePath) {
                AppClickAgent.onEvent(ScreenShotService.this, "200581");

                // 做重复性校验, 因为截图的监听是针对 sdcard 下图片文件的监听，所以截屏时候本服务会做多次的回调
                // 可以通过（判断路径相同 或 取最新的图片文件检测和验证是否是截屏图片）
                // 这里用路径去做重复性校验
                if (!StringUtil.isNotEmpty(mLastScreenShotImgPath) || !StringUtil.isNotEmpty(imagePath)
                        || !mLastScreenShotImgPath.equalsIgnoreCase(imagePath)) {
                    mLastScreenShotImgPath = imagePath;
                } else {
                    return;
                }

                dealScreenShotImage(mLastScreenShotImgPath);
            }
        });
    }

    /**
     * 处理截屏图片
     *
     * @param screenShotImgPath 截屏图片路径
     */
    public void dealScreenShotImage(String screenShotImgPath) {
        ActivityManager activityManager =
                (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, and its top activity decides whether a
        // product link is added.
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = rti.get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        String name = topActivity.getShortClassName();

        // The query suffix stays empty unless both conditions hold, so the router link then
        // carries only the image path.
        String appendQrUrl = "";
        if ("com.renvazo.product.activity.ProductDetail2Activity".equalsIgnoreCase(name)
                && StringUtil.isNotEmpty(Constants.SHARE_PRODUCT_ID)) {
            appendQrUrl = "&qrUrl=https://m.shop.example/product.html?id=" + Constants.SHARE_PRODUCT_ID;
        }

        // The link is opened with the application instance as the context, not the service.
        HRouter.open(BaseApplication.getInstance(),
                "hljclient://app/share/screenShot?imagePath=" + screenShotImgPath + appendQrUrl);
    }

    BroadcastReceiver mConfigChangeReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {

            if (!Utils.isDebugging()) {
                return;
            }

            String action = intent.getAction();

            if (action == null) {
                return;
            }

            if (action.contentEquals("action_app_foreground")) {
                // Listening runs only between foreground and background broadcasts, and onDestroy
                // stops it as well.
                manager.startListen();
            }

            if (action.contentEquals("action_app_background")) {
                manager.stopListen();
            }
        }
    };

    private void registerAppSwitch() {
        IntentFilter intent = new IntentFilter("action_app_foreground");
        intent.addAction("action_app_background");
        // The config-change action is registered, but no branch in this receiver handles it, so
        // such broadcasts have no effect here.
        intent.addAction("action_url_config_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(mConfigChangeReceiver, intent);
    }

    @Override public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConfigChangeReceiver);
        manager.stopListen();

        super.onDestroy();
    }
}
