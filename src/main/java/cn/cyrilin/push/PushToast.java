/*
 * Shows a banner at the top of the screen through WindowManager, in either a push layout or an
 * IM-message layout, and takes it down after durationTime. One shared instance comes from
 * getInstance; init(activity) must run first, because createToast does nothing without an
 * activity. Each shown toast adds its view and sends SHOW. SHOW schedules HIDE, and HIDE removes
 * whatever view toastView holds at that moment. A new toast first removes the old view and clears
 * pending messages. A tap removes the view and then runs the caller's listener.
 */
package cn.cyrilin.push;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.common.image.HImageLoader;

/**
 * 类简述：推送后顶部Toast显示封装类
 */
public class PushToast {

    /**
     * Layout modes for createToast; any value other than MODE_PUSH_TOAST takes the IM layout.
     */
    public static final int MODE_PUSH_TOAST = 1;
    public static final int MODE_IM_MESSAGE = 2;

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static PushToast mInstance;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mToastParams;
    private Activity mActivity;

    private View toastView;

    /**
     * Milliseconds between SHOW and the HIDE it schedules.
     */
    private long durationTime = 5000;

    private final int SHOW = 1;//显示
    private final int HIDE = 0;//隐藏

    private int toastType = MODE_PUSH_TOAST;
    /**
     * Starts at 0, so the first createToast always passes the 1000 ms check.
     */
    private long lastShowTime = 0;

    private Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE:  //隐藏
                    // Removes the toastView field as it is now, not the view that was current when
                    // HIDE was scheduled.
                    dismissToastView(toastView);
                    break;

                case SHOW:  //显示
                    // The view is already attached by addToastView; SHOW only starts the hide
                    // timer.
                    handler.sendEmptyMessageDelayed(HIDE, durationTime);
                    break;
            }
        }
    };

    public PushToast() {
    }

    public static PushToast getInstance() {
        if (mInstance == null) {
            mInstance = new PushToast();
        }
        return mInstance;
    }


    /**
     * Keeps the activity for inflating and builds the window parameters; a later call replaces
     * both.
     */
    public void init(Activity activity) {
        mActivity = activity;
        initToastParams(activity);
    }

    /**
     * 初始化toast参数
     */
    private void initToastParams(Context context) {
        mToastParams = new WindowManager.LayoutParams();
        // Not focusable, so key input stays with the activity; not touch modal, so touches outside
        // the banner reach the windows behind it.
        mToastParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mToastParams.dimAmount = 0.2f;
        mToastParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width, height of its content, placed at the top centre with no offset.
        mToastParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mToastParams.gravity = Gravity.TOP | Gravity.CENTER;
        mToastParams.format = PixelFormat.RGBA_8888;
        mToastParams.alpha = 1.0f;
        mToastParams.x = 0;
        mToastParams.y = 0;
        // The window manager comes from the activity passed to init.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    }

    public interface PushToastOnClickListener {
        void onClick();
    }

    /**
     * 创建Toast
     */
    public void createToast(String title, String body, String url, PushToastOnClickListener listener) {
        // Defaults to the push layout.
        createToast(title, body, url, MODE_PUSH_TOAST, listener);

    }

    public void createToast(String title, String body, String url, int type, PushToastOnClickListener listener) {
        toastType = type;
        // Returns before anything happens if init was never called.
        if (mActivity == null) {
            return;
        }

        long time = System.currentTimeMillis();
        // A call that comes within 1000 ms of the last shown toast is dropped and leaves
        // lastShowTime unchanged. Example: last shown at 10000, a call at 10800 (800 ms) is
        // dropped, and a call at 11001 is shown.
        if (time - lastShowTime <= 1000) {
            return;
        } else {
            lastShowTime = time;
        }

        // Removes the previous view first, so only one banner is attached at a time.
        if (toastView != null) {
            dismissToastView(toastView);
        }

        if (handler != null) {
            // Clears any pending HIDE; otherwise the earlier timer would fire on the toastView
            // field, which by then holds the new view, and take it down early.
            handler.removeCallbacksAndMessages(null);
        }

        toastView = mActivity.getLayoutInflater().inflate(
                R.layout.view_push_toast, null);

        // After a tap, the scheduled HIDE still runs; its second removeView throws, and
        // dismissToastView catches and logs that.
        toastView.setOnClickListener(v -> {
            PushToast.this.dismissToastView(v);
            if (listener != null) {
                listener.onClick();
            }
        });

        View pushLayout = toastView.findViewById(R.id.mPushLayout);
        View IMLayout = toastView.findViewById(R.id.mIMLayout);

        if (type == MODE_PUSH_TOAST) {
            pushLayout.setVisibility(View.VISIBLE);
            IMLayout.setVisibility(View.GONE);

            TextView titleTv = (TextView) toastView.findViewById(R.id.tv_title);
            TextView contentTv = (TextView) toastView.findViewById(R.id.tv_content);
            ImageView imageView = (ImageView) toastView.findViewById(R.id.toast_image);

            titleTv.setText(title);
            contentTv.setText(body);

            // The image only becomes visible when a URL is given; otherwise it keeps its layout
            // visibility.
            loadImageView(url, imageView);
            addToastView();


        } else {
            pushLayout.setVisibility(View.GONE);
            IMLayout.setVisibility(View.VISIBLE);

            TextView nickTv = (TextView) toastView.findViewById(R.id.mUserNickTv);
            TextView contentTv = (TextView) toastView.findViewById(R.id.mContentTv);
            ImageView imageView = (ImageView) toastView.findViewById(R.id.mUserAvatarIv);

            nickTv.setText(title);
            contentTv.setText(body);
            imageView.setVisibility(View.VISIBLE);
            // The avatar is always shown, with icon_empty_image as the placeholder, even when url
            // is empty.
            HImageLoader.load(BaseApplication.getInstance(),NetUtils.url(url),R.drawable.icon_empty_image,imageView);

            addToastView();
        }

    }
    /**add popup view*/
    private void addToastView() {
        if (mWindowManager != null && mToastParams != null) {
            // The animation style is set again on each add, because the same params object is
            // reused for every toast.
            mToastParams.windowAnimations = R.style.PushToastAnimation;
            mWindowManager.addView(toastView, mToastParams);
            if (handler != null) {
                handler.sendEmptyMessage(SHOW);
            }
        }
    }

    /**
     * 加载图片
     *
     * @param urlStr
     * @param imageView
     */
    private void loadImageView(String urlStr, ImageView imageView) {

        // An empty URL leaves the image as the layout defines it.
        if (EmptyUtils.isEmpty(urlStr)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        HImageLoader.load(BaseApplication.getInstance(), NetUtils.url(urlStr), imageView);
    }

    private void dismissToastView(final View view) {
        if (view != null) {
            try {
                // removeView throws if the view is not attached, for example when HIDE fires after
                // a tap; the exception is logged and ignored.
                mWindowManager.removeView(view);
            } catch (Exception e) {
                LogUtils.i(e);
            }
        }
    }
}
