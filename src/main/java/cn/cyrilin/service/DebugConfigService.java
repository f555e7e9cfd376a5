/*
 * Shows a draggable floating debug panel over other apps and attaches or detaches it as local
 * broadcasts report the app entering the foreground or background, or the URL configuration
 * changing. onCreate registers the receiver, and the first start command builds the window
 * parameters and the panel. The receiver attaches the panel only while debugging is on and
 * Config.IS_SUSPEND is set. The touch listener and the window parameters share the last raw touch
 * point. A long press resets the URL, and onDestroy unregisters the receiver and detaches the
 * panel.
 */
package cn.cyrilin.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DebugUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.widget.SuspendConfigToolView;

public class DebugConfigService extends Service {

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mLayout;

    private SuspendConfigToolView mSuspendConfigToolView;

    /**
     * Last raw screen coordinates of a touch on the panel, written before the action switch so
     * move and up events can place the window from them.
     */
    float x;

    float y;

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugConfigService.class);
        context.startService(intent);
    }

    @Override public void onCreate() {
        super.onCreate();
        registerAppSwitch();
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first start command creates the window manager, layout params and panel view. Later
     * start commands keep them, so an attached panel stays referenced.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == mSuspendConfigToolView) {
            // 创建windowManager
            createWindowManager();

            // 创造悬浮窗布局
            createDesktopLayout();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // panel returns only after a new start call.
        return Service.START_NOT_STICKY;
    }

    private void createWindowManager() {
        //取得系统窗体
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        //窗体参数
        mLayout = new WindowManager.LayoutParams();
        //悬浮窗类型
        mLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind the panel, and the two
        // layout flags measure x and y from the screen's top-left corner.
        mLayout.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // 设置图片格式，效果为背景透明
        mLayout.format = PixelFormat.RGBA_8888;
        // 调整悬浮窗口至左上角
        mLayout.gravity = Gravity.LEFT | Gravity.TOP;

        mLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 创造悬浮窗布局
     */
    private void createDesktopLayout() {
        // 获取门户配置布局
        mSuspendConfigToolView = new SuspendConfigToolView(this);

        mSuspendConfigToolView.setOnTouchListener(new View.OnTouchListener() {

            // Offset of the finger inside the panel at the down event, so that while dragging, the
            // panel keeps this offset under the finger instead of jumping its corner to the
            // finger.
            float mTouchStartX;
            float mTouchStartY;

            @Override public boolean onTouch(View v, MotionEvent event) {

                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                x = event.getRawX();
                y = event.getRawY();

                // Example: a down at raw (300, 500), 40 and 20 inside the view, then a move to raw
                // (350, 520) sets the window to x 310, y 500, which shifts the panel 50 right and
                // 20 down.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取相对View的坐标，即以此View左上角为原点
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(v);
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition(v);

                        // The next down event sets the offsets again before any move reads them.
                        mTouchStartX = mTouchStartY = 0f;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own long-click
                // detection still sees the gesture and the listener below can fire.
                return false;
            }

            private void updateViewPosition(View v) {
                // With left-top gravity these are offsets from the screen's top-left corner, and
                // the float-to-int cast truncates toward zero.
                mLayout.x = (int) (x - mTouchStartX);

                mLayout.y = (int) (y - mTouchStartY);

                mWindowManager.updateViewLayout(v, mLayout);  //刷新显示
            }
        });

        mSuspendConfigToolView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override public boolean onLongClick(View v) {
                // Returning true consumes the long press so no click follows it.
                new DebugUtils().resetUrl();
                return true;
            }
        });
    }

    /**
     * Events are ignored unless Utils.isDebugging() is true, and since the three actions are
     * distinct, at most one branch runs per broadcast.
     */
    BroadcastReceiver mConfigChangeReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!Utils.isDebugging()) {
                return;
            }

            if (action == null) {
                return;
            }

            if (action.contentEquals("action_app_foreground")) {
                if (!mSuspendConfigToolView.isShown() && Config.IS_SUSPEND) {
                    mWindowManager.addView(mSuspendConfigToolView, mLayout);
                }
            }

            if (action.contentEquals("action_app_background")) {
                if (mSuspendConfigToolView.isShown()) {
                    mWindowManager.removeView(mSuspendConfigToolView);
                }
            }

            if (action.contentEquals("action_url_config_change")) {
                // The panel first reloads its configuration and is then removed or added to follow
                // the new IS_SUSPEND value.
                mSuspendConfigToolView.initConfigInfo();
                if (!Config.IS_SUSPEND && mSuspendConfigToolView.isShown()) {
                    mWindowManager.removeView(mSuspendConfigToolView);
                }

                if (!mSuspendConfigToolView.isShown() && Config.IS_SUSPEND) {
                    mWindowManager.addView(mSuspendConfigToolView, mLayout);
                }
            }
        }
    };

    private void registerAppSwitch() {
        IntentFilter intent = new IntentFilter("action_app_foreground");
        intent.addAction("action_app_background");
        intent.addAction("action_url_config_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(mConfigChangeReceiver, intent);
    }

    @Override public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConfigChangeReceiver);

        // This removes the view only if it is attached.
        if (null != mWindowManager) {
            if (null != mSuspendConfigToolView.getWindowToken()) {
                mWindowManager.removeView(mSuspendConfigToolView);
            }

            mSuspendConfigToolView = null;
        }
        super.onDestroy();
    }
}
