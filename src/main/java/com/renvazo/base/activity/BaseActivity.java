/*
 * Base activity that wires shared screen behaviour into its subclasses' lifecycle. It registers
 * with the default EventBus in onCreate, unregisters in onDestroy, and releases collected Rx
 * subscriptions on destroy. On each resume it reapplies the status bar skin, hooks the common back
 * and function buttons by id, shows a floating view unless the launching intent asked to hide it,
 * and adds a faint watermark text once. Skin and login broadcasts arrive on the main thread and
 * drive the status bar colour and the loginSuccess hook. The floating view lives only between
 * onResume and onStop.
 */
package com.renvazo.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.bi.BiBaseActivity;
import com.renvazo.event.LoginEvent;
import com.renvazo.event.MagicConfigEvent;
import com.renvazo.util.StatusBarUtils;
import com.renvazo.widget.floatingview.FloatingView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends BiBaseActivity {

    /**
     * Created lazily by addSubscribe and cleared by unSubscribe, so it is null until the first
     * subscription and again after destroy.
     */
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Dropping the unsubscribed composite lets a later addSubscribe start a fresh one,
            // because an unsubscribed CompositeSubscription unsubscribes anything added to it at
            // once.
            mCompositeSubscription = null;
        }
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive events
        // only while registered.
        EventBus.getDefault().register(this);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Only a present extra changes hideFloat: "true" in any letter case sets it, any other
        // value clears it, and no extra leaves the default false; onResume reads it before
        // creating the floating view.
        String tempHideFloat = getIntent().getStringExtra("hideFloat");
        if (tempHideFloat != null) {
            hideFloat = tempHideFloat.equalsIgnoreCase("true");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so subclasses such as SuperBaseActivity can skip UI work like
        // toasts once the activity is gone.
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
        unSubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the skin-update message is handled; it recolours the status bar without touching
        // window flags, unlike updateAppSkin.
        if ("_action_update_skin".equalsIgnoreCase(event.getMessage())) {
            updateActionBarBackGround();
        }
    }

    protected void updateAppSkin() {
        try {
            // For a transparent status bar the window drops the translucent flag and draws its own
            // bar background, which setStatusBarColor needs to take effect, and it asks for
            // content under the bar with dark status icons.
            if (Utils.isStatusBarTransparent()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                updateActionBarBackGround();
            } else {
                updateActionBarBackGround();
            }
        } catch (Exception e) {
            // Any failure in the window calls is logged and swallowed so the resume carries on.
            LogUtils.e(e.getMessage());
        }
    }

    private void updateActionBarBackGround() {
        updateStatusBarBackGround(SettingsSkinConfig.getStatusBarColor());
    }

    public void updateStatusBarBackGround(int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the system
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }

    /**
     * Returns true only for an EditText touched outside its bounds. Example: an EditText at window
     * position (100, 200) sized 300x50 spans x 100..400 and y 200..250, so a touch at (150, 220)
     * shows the cursor and returns false, while (50, 220) returns true. Edges count as outside
     * because the comparisons are strict, and a null or non-EditText view returns false.
     */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // The bounds are in window coordinates, so the event's x and y must be in the same
            // coordinates for the test to hold.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight(); // 获取view底部的坐标
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                ((EditText) v).setCursorVisible(true);
                // 点击EditText的事件，忽略它。// 点击位置在EditView内部，不隐藏键盘
                return false;
            } else {
                return true; // 点击位置在EditView外部，隐藏键盘
            }
        }

        return false;
    }

    /**
     * Read only when onResume decides whether to create the floating view.
     */
    public boolean hideFloat = false;

    /**
     * Non-null only between onResume and onStop.
     */
    private FloatingView floatingView;

    /**
     * Empty hook, called on the main thread when a LoginEvent of type loginSuccess arrives.
     */
    protected void loginSuccess() {

    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void checkPlaceHolderView(){
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so a skin changed on another screen shows here when the user
        // returns; subclasses can clear the flag to keep their own status bar.
        if (isReUpdateStatusBg) {
            updateAppSkin();
        }
        // 统一处理返回按钮事件
        try {
            // The back, back-layout and function views are looked up again on every resume, and
            // each lookup sits in its own try so one failure still lets the others be wired.
            mBack = findViewById(R.id.back);
            if (mBack != null) {
                mBack.setOnClickListener((v) -> onBackPressed());
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        try {
            mBackLayout = findViewById(R.id.backlayout);
            if (mBackLayout != null) {
                mBackLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        try {
            // 统一处理功能按钮事件
            mImgFunction = findViewById(R.id.imgFunction);
            if (mImgFunction != null) {
                mImgFunction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Records the click under a fixed statistics event id, then routes to the
                        // contact screen.
                        AppClickAgent.onEvent(BaseActivity.this, "200064");
                        HRouter.action(Utils.action("action/im/openContact"));
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        try {
            // Created at most once per foreground period: onStop dismisses it and sets it to null,
            // so the next resume builds a new one.
            if (floatingView == null && !hideFloat) {
                floatingView = new FloatingView(this);
                floatingView.showFloat();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        // Pairs with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);

        /**
         * 打印水印
         */
        if (beaconText == null) {
            try {
                // Added once per activity instance because beaconText stays set afterwards; at
                // alpha 0.03 it is nearly invisible, spans the screen width and sits at the bottom
                // of the content FrameLayout.
                ViewGroup contentView = findViewById(android.R.id.content);
                beaconText = new TextView(this);
                beaconText.setTextColor(Color.parseColor("#daebf7"));
                beaconText.setText(Utils.beaconText);
                beaconText.setAlpha(0.03f);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                contentView.addView(beaconText, params);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here ties the floating view to the visible activity; any exception is
        // ignored.
        try {
            if (floatingView != null) {
                floatingView.dismissFloatView();
                floatingView = null;
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setTitle(String pagetitle) {
        try {
            TextView view = (TextView) findViewById(R.id.title);
            // Null or empty titles leave the view unchanged, and a non-empty title also makes the
            // view visible, which the resource overload does not.
            if (view != null && StringUtil.isNotEmpty(pagetitle)) {
                view.setText(pagetitle);
                view.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void setTitle(int resId) {
        // Exceptions, such as a title view that is not a TextView, are swallowed.
        try {
            TextView view = (TextView) findViewById(R.id.title);
            if (view != null) {
                view.setText(resId);
            }
        } catch (Exception e) {
        }
    }

    protected boolean isNetOk() {
        return Utils.getNetState(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLoginEvent(LoginEvent event) {
        // Other login event types are ignored.
        if (event != null && "loginSuccess".equalsIgnoreCase(event.getEventType())) {
            loginSuccess();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFloatingView(MagicConfigEvent event) {
        // 停止后或隐藏悬浮窗时floatingView为null
        if (floatingView != null) {
            // Refreshes the floating view currently shown after a configuration event.
            floatingView.showFloat();
        }
    }

    protected View.OnTouchListener hideInputTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputTools.HideKeyboard(v);
            // Returning false leaves the touch unconsumed, so the view still handles it after the
            // keyboard is hidden.
            return false;
        }
    };
    protected boolean isReUpdateStatusBg = true;
    private TextView beaconText = null;
    /**
     * Volatile so a check from another thread sees the value set in onDestroy.
     */
    protected volatile boolean isDestroyed = false;
    private View mBack;
    private View mBackLayout;
    private View mImgFunction;
}
