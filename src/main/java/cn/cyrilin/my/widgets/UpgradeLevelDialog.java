/*
 * Shows a level-upgrade dialog that back presses and outside taps cannot cancel. The constructor
 * inflates and binds the layout, paints white rounded backgrounds, and sizes the window and the
 * top image from BaseApplication.width. setData must run before show(): it stores the amount,
 * picks a badge by level and wires the share view. show() then sends a message, and its handler
 * sets the scrolling number after mDuration milliseconds. Detaching from the window clears any
 * pending handler work.
 */
package cn.cyrilin.my.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.my.model.RandomIntegralData;
import cn.cyrilin.my.model.UserCenterResponse;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.profile.view.MultiScrollNumber;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 升级弹窗
 */
public class UpgradeLevelDialog extends Dialog {
    /**
     * 奖章水印
     */
    private static Map<String, Integer> levelMap = new HashMap<>();
    /**
     * Message codes for mHandler: show() sends _ADD_AMOUNT, and _ADD_FINISH clears all pending
     * work.
     */
    private static final int _ADD_AMOUNT = 0x01;
    private static final int _ADD_FINISH = 0x02;


    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.iv_level)
    ImageView ivLevel;
    @Bind(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;
    @Bind(R.id.msm_bean_amount)
    MultiScrollNumber msmBeanAmount;
    @Bind(R.id.sv_shared)
    SharedView svShared;
    @Bind(R.id.tv_btn_upgrade)
    TextView tvBtnUpgrade;
    @Bind(R.id.ly_content)
    LinearLayout lyContent;
    @Bind(R.id.iv_upgrade)
    ImageView ivUpgrade;


    private int mDuration = 50;
    private int maxAmount = 0;

    /**
     * Null until setData runs; show() checks it to decide whether to start the number.
     */
    private UserCenterResponse.UserCenterData mUserCenterData;


    static {
        // Keys run from V1 to V9, so setData finds a badge only for levels 1 to 9; any other level
        // keeps the layout's image.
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

    /**
     * Passes theme 0, but the two-argument constructor does not use its theme and always applies
     * R.style.UpgradeLevelDialog.
     */
    public UpgradeLevelDialog(Context context) {
        this(context, 0);
    }


    public UpgradeLevelDialog(Context context, int theme) {
        super(context, R.style.UpgradeLevelDialog);
        setContentView(R.layout.view_dialog_upgrade_level_older);
        ButterKnife.bind(this);
        // Only close() or the share view's dismiss callback can close the dialog.
        setCancelable(false);

        //设置背景形状,圆角
        GradientDrawable gdButton = new GradientDrawable();
        //—————————————填充色—————————————
        gdButton.setColor(Color.WHITE);
        gdButton.setCornerRadius(Utils.dip2px(getContext(), 15));

        tvBtnUpgrade.setBackgroundDrawable(gdButton);

        //设置背景形状,圆角
        GradientDrawable gdContent = new GradientDrawable();
        //—————————————填充色—————————————
        gdContent.setColor(Color.WHITE);
        gdContent.setCornerRadius(Utils.dip2px(getContext(), 4));

        lyContent.setBackgroundDrawable(gdContent);


        /**
         * set window size
         */
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        // Integer math: a width of 1080 gives 864. The height is then 864 * 1.25 = 1080 plus
        // Utils.dip2px(108), truncated to int after the double sum.
        lpWindow.width = BaseApplication.width * 4 / 5;
        int h = (int) (lpWindow.width * 1.25 + Utils.dip2px(getContext(), 108));
        lpWindow.height = h;
        getWindow().setAttributes(lpWindow);

        // The cast requires ivUpgrade's parent to be a FrameLayout. The height keeps a 39:84
        // ratio, multiplying before dividing: 864 * 39 / 84 = 401.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivUpgrade.getLayoutParams();
        lp.width = lpWindow.width;
        lp.height = lpWindow.width * 39 / 84;
        ivUpgrade.setLayoutParams(lp);
    }

    @Override
    public void show() {
        super.show();
        if (mUserCenterData != null) {
            mHandler.sendEmptyMessage(_ADD_AMOUNT);
        }

    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog, and that thread must have a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case _ADD_AMOUNT:
                    // Waits mDuration (50 ms), then sets maxAmount, an interpolator and a text
                    // size of 14 on the scrolling number.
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
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.close)
    void close() {
        AppClickAgent.onEvent(getContext(), "200434");

        dismiss();
    }

    /**
     * data, integralData, integralData.shareInfo and its url must all be non-null, or this throws
     * NullPointerException. The views are bound in the constructor, so this can run before show().
     */
    public void setData(Activity activity, final UserCenterResponse.UserCenterData data, RandomIntegralData integralData) {
        mUserCenterData = data;
        maxAmount = integralData.randomIntegral;

        int level = data.level;
        // Level 0 leaves the badge unchanged. Level 3 becomes "V3" and maps to ic_level_index_3.
        // Levels outside 1 to 9 have no entry and are skipped.
        if (level != 0) {
            String uperCase = "V" + level;
            Integer integer = levelMap.get(uperCase.toUpperCase(Locale.getDefault()));
            if (integer != null && integer != 0) {
                ivLevel.setImageResource(integer);
            }
        }

        // replaceFirst drops the first slash in the url, then the city is joined with '&'. For
        // example, "/vip/share?id=1" becomes ROOT_H5_M_URL + "vip/share?id=1&city=" + the city
        // code.
        String shareUrl = Config.ROOT_H5_M_URL + integralData.shareInfo.url.replaceFirst("/", "") + "&city=" + Settings.getCurrentCityCode();
        svShared.setEventName("200435");
        svShared.setSharedData(activity, integralData.shareInfo.title, integralData.shareInfo.content, shareUrl, R.drawable.img_share_chat_vip);

        // Whenever the share view calls onDismiss, this dialog is dismissed too.
        svShared.setOnClickDismissListener(new SharedView.OnClickDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the delayed amount runnable so it cannot touch the views after the dialog leaves
        // the window.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.tv_btn_upgrade)
    void goLevels() {
        AppClickAgent.onEvent(getContext(), "200436");

        // The same url goes in as both url and share_url, with is_share false; the dialog itself
        // stays open.
        Intent intent = new Intent(getContext(), WebViewNavbarActivity.class);
        String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME, NetUtils.getNewCommonMap());
        intent.putExtra("is_share", false);
        intent.putExtra("url", url);
        intent.putExtra("share_url", url);

        getContext().startActivity(intent);
    }
}
