/*
 * Shows a non-cancelable dialog with the user's level badge, a scrolling number for the points
 * just awarded, a share panel and a button that opens a web page. setData fills the badge and the
 * share panel and stores the target amount in maxAmount. show() then posts a message to mHandler
 * only if setData has already run, and after mDuration ms the handler sets that amount on the
 * scrolling number. Detaching from the window clears any work still pending on the handler, and
 * tapping close or dismissing the share panel closes the dialog.
 */
package com.renvazo.profile.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.BaseDialog;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.RandomIntegralData;
import com.renvazo.profile.R;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.view.MultiScrollNumber;
import com.renvazo.share.view.SharedView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Description : 对话框
 */
public class UpgradeLevelDialog extends BaseDialog {
    /**
     * Message codes for mHandler, passed in msg.what.
     */
    private static final int _ADD_AMOUNT = 1;
    private static final int _ADD_FINISH = 2;


    /**
     * Maps the keys "V1" to "V9" to badge drawables, and setData builds the key from the numeric
     * level, so level 4 looks up "V4".
     */
    private static Map<String, Integer> levelMap = new HashMap<>();

    static {
        levelMap.put("V1", R.drawable.ic_level_index_1);
        levelMap.put("V2", R.drawable.ic_level_index_2);
        levelMap.put("V3", R.drawable.ic_level_index_3);
        levelMap.put("V4", R.drawable.ic_level_index_4);
        levelMap.put("V5", R.drawable.ic_level_index_5);
        levelMap.put("V6", R.drawable.ic_level_index_6);
        levelMap.put("V7", R.drawable.ic_level_index_7);
        levelMap.put("V8", R.drawable.ic_level_index_8);
        levelMap.put("V9", R.drawable.ic_level_index_9);
    }

    @BindView(R.id.lyContent)
    LinearLayout lyContent;
    @BindView(R.id.ivLevel)
    ImageView ivLevel;
    @BindView(R.id.ivUpgrade)
    ImageView ivUpgrade;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tvBtnUpgrade)
    TextView tvBtnUpgrade;
    @BindView(R.id.msmBeanAmount)
    MultiScrollNumber msmBeanAmount;
    @BindView(R.id.svShared)
    SharedView svShared;
    @BindView(R.id.tvUpgradeTitle)
    TextView tvUpgradeTitle;
    /**
     * Delay in milliseconds between show() and the scrolling number receiving its target value.
     */
    private int mDuration = 50;
    private UserCenterData mUserCenterData;
    /**
     * Target value for the scrolling number, copied from the random-integral data in setData and 0
     * until then.
     */
    private int maxAmount = 0;
    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * builds the dialog, which must therefore have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case _ADD_AMOUNT:
                    // Defers the update by mDuration, so the number starts moving about 50 ms
                    // after the dialog appears, with a decelerating interpolator.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            msmBeanAmount.setNumber(maxAmount);
                            msmBeanAmount.setInterpolator(new DecelerateInterpolator());
                            msmBeanAmount.setTextSize(14);
                        }
                    }, mDuration);
                    break;
                case _ADD_FINISH:

                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.removeCallbacksAndMessages(null);

                    break;
            }
        }
    };

    public UpgradeLevelDialog(Context context) {
        this(context, 0);
    }

    public UpgradeLevelDialog(Context context, int themeResId) {
        // The window style is always R.style.UpgradeLevelDialog; the themeResId argument does not
        // change it.
        super(context, R.style.UpgradeLevelDialog);
        setContentView(R.layout.view_dialog_upgrade_level);
        ButterKnife.bind(this);

        // The back key and outside taps do not close the dialog, so the close button and the share
        // panel's dismiss callback are the ways to close it.
        setCancelable(false);

        GradientDrawable drawableLevel = new GradientDrawable();
        drawableLevel.setColor(Color.WHITE);
        drawableLevel.setCornerRadius(Utils.dip2px(getContext(), 15));
        tvBtnUpgrade.setBackgroundDrawable(drawableLevel);
        GradientDrawable drawableRoot = new GradientDrawable();
        drawableRoot.setColor(Color.WHITE);
        drawableRoot.setCornerRadius(Utils.dip2px(getContext(), 4));
        lyContent.setBackgroundDrawable(drawableRoot);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog width is 80% of BaseApplication.width. For example, a width of 1080 gives h =
        // 864 and a height of 864 * 1.25 + dip2px(108), which is 1080 plus the pixel value of 108
        // dp.
        int h = (int)(BaseApplication.width * 0.8);
        lp.width = h;
        lp.height = (int)(h * 1.25 + Utils.dip2px(getContext(), 108));
        getWindow().setAttributes(lp);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)ivUpgrade.getLayoutParams();
        params.width = h;
        // Keeps the banner at a width-to-height ratio of 84:39 with integer division, so h = 864
        // gives 33696 / 84 = 401.
        params.height = h * 39 / 84;
        ivUpgrade.setLayoutParams(params);

    }

    @Override public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override public void dismiss() {
        super.dismiss();
    }

    @Override public void show() {
        super.show();
        // Without setData before show(), no message is sent and the number keeps its layout value.
        if (mUserCenterData != null) {
            mHandler.sendEmptyMessage(_ADD_AMOUNT);
        }
    }

    @OnClick(R.id.close) void close() {
        AppClickAgent.onEvent(getContext(), "200434");
        dismiss();
    }

    public void setData(UserCenterData data, RandomIntegralData rdata) {
        mUserCenterData = data;
        maxAmount = rdata.randomIntegral;
        // Only levels 1 to 9 are looked up. Level 0 and levels above 9 leave the layout's image,
        // and a negative level builds a key that is not in the map, so nothing changes.
        if (data.level != 0 && data.level <= levelMap.size()) {
            Integer v = levelMap.get(("V" + data.level).toUpperCase(Locale.getDefault()));
            if (v != null && v != 0) ivLevel.setImageResource(v);
        }
        // Removes the first "/" from the share path and appends the city code. For example,
        // "/a?x=1" becomes ROOT_H5_M_URL + "a?x=1&city=" + the code.
        String shareUrl = Config.ROOT_H5_M_URL + rdata.shareInfo.url.replaceFirst("/", "") + "&city=" + Settings
                .getCurrentCityCode();
        svShared.setEventName("200435");
        svShared.setSharedData(rdata.shareInfo.title, rdata.shareInfo.content, shareUrl, R.drawable.img_share_chat_vip);
        // Dismissing from the share panel also closes this dialog.
        svShared.setOnClickDismissListener(new SharedView.OnClickDismissListener() {
            @Override public void onDismiss() {
                dismiss();
            }
        });

    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the delayed number update, so it cannot reach the views after the window is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.tvBtnUpgrade) void goLevels() {
        AppClickAgent.onEvent(getContext(), "200436");
        Bundle bundle = new Bundle();
        // The same URL, with the common parameters appended, goes in as both the page and the
        // share URL, with sharing turned off by is_share.
        String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME, NetUtils.getCommonMap());
        bundle.putBoolean("is_share", false);
        bundle.putString("url", url);
        bundle.putString("share_url", url);

        HRouter.open(getContext(), Utils.open("app/activity/webView"), bundle);
    }
}
