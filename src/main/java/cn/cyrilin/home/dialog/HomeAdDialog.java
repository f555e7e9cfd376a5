/*
 * Shows one banner image in a full-screen dialog with an animated entrance. The constructor
 * inflates the layout, sizes the image and wires the click handlers. show() plays a scale-and-fade
 * sequence and reports an appearance event. A tap on the image opens the banner's link and sends
 * click analytics. A tap on the close button or on the surrounding root view calls the optional
 * close listener. Each of the three taps ends in dismiss(), which plays the exit animation.
 */
package cn.cyrilin.home.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpBannerUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.BaseDialog;
import cn.cyrilin.home.R;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.model.Banner;
import com.renvazo.common.image.HImageLoader;

import java.util.HashMap;

/**
 * 弹窗广告
 **/
public class HomeAdDialog extends BaseDialog {
    /**
     * Used both for loading the in and out animations and for the image loader.
     */
    private Context context;
    /**
     * May be null. initView then hides the dialog and sets no click handlers.
     */
    private Banner ad;
    /**
     * Both listeners are optional. They are read at click time and run just before dismiss(), so
     * they can be set after construction.
     */
    private View.OnClickListener mClickCloseListener;
    private View.OnClickListener mClickJumpListener;

    public HomeAdDialog setOnClickClose(View.OnClickListener mClickCloseListener) {
        this.mClickCloseListener = mClickCloseListener;
        return this;
    }

    public HomeAdDialog setOnClickJump(View.OnClickListener mClickJumpListener) {
        this.mClickJumpListener = mClickJumpListener;
        return this;
    }

    /**
     * initView runs here, so the layout exists before any setter or show() call.
     */
    public HomeAdDialog(Context context, Banner model) {
        super(context, R.style.myDialogStyle);
        this.context = context;
        this.ad = model;
        initView();
    }

    @Override
    public void dismiss() {
        // The exit animation is started on the root view after the dialog has been dismissed.
        super.dismiss();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ad_out_anim);
        findViewById(R.id.root).startAnimation(animation);
    }

    @Override
    public void show() {
        // super.show() runs first so that the views already exist when the animators and window
        // attributes are applied.
        super.show();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ad_in_anim);
        findViewById(R.id.root).startAnimation(animation);
        // The first step scales the root from 0.8 to 1 and fades it in over 161 + 6 = 167 ms.
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("ScaleX", 0.8f, 1.0f);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("ScaleY", 0.8f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator intoAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.root), holder, holder1, holder2);
        // The second step is a 134 ms overshoot bounce: 1 down to 0.9 and back to 1.
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("ScaleX", 1.0f, 0.9f, 1.0f);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("ScaleY", 1.0f, 0.9f, 1.0f);
        ObjectAnimator outAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.root), holder3, holder4);
        intoAnimator.setDuration(161 + 6);
        intoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimator.setDuration(134);
        outAnimator.setInterpolator(new OvershootInterpolator());

        // The close button starts almost transparent, so it only becomes visible once the bounce
        // is over.
        findViewById(R.id.close).setAlpha(0.1f);
        ObjectAnimator closeIntoAnimator = ObjectAnimator.ofFloat(findViewById(R.id.close), "alpha", 0.1f, 1.0f);
        closeIntoAnimator.setDuration(161 + 6);

        AnimatorSet set = new AnimatorSet();
        // The steps run in order: entrance, then bounce, then the close fade. That is about 167 +
        // 134 + 167 = 468 ms in total.
        set.play(intoAnimator).before(outAnimator);
        set.play(closeIntoAnimator).after(outAnimator);
        set.start();
        // The window is stretched to fill the screen, so the root click area covers everything
        // outside the image.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        AppClickAgent.onPageStart(this);
        HAnalytics.onAppear("b-clientapp-index.pop-up");
    }

    protected void initView() {
        setContentView(cn.cyrilin.R.layout.dialog_popad);
        ImageView adView = findViewById(R.id.ad_img);
        // The image is as wide as the screen less 36dp on each side, with a 3:4 shape. On a 1080
        // px screen where dip2px(36) gives 108, the width is 864. The height is (864 / 3) * 4 =
        // 1152, with the division done first.
        int width = DeviceUtil.getScreenWidth() - 2 * Utils.dip2px(36);
        int height = (width / 3) * 4;
        // The image is centred vertically and then raised by 60dp. On a 2340 px screen with
        // dip2px(60) = 180, that gives (2340 - 1152) / 2 - 180 = 414. A tall image on a short
        // screen can make this negative.
        int top = (DeviceUtil.getScreenHeight() - height) / 2 - Utils.dip2px(60);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, top, 0, 0);
        adView.setLayoutParams(params);
        // The image is sized before this check, but a missing ad or image URL returns before any
        // click handler is attached.
        if (ad == null || StringUtil.isEmpty(ad.img_url)) {
            hide();
            LogUtils.i("弹窗广告不能为空!");
            return;
        }

        if (StringUtil.isNotEmpty(ad.img_url)) {
            HImageLoader.loadRound(context, NetUtils.url(ad.img_url), R.drawable.icon_empty_image, 10f, adView);
        }
        adView.setOnClickListener(v -> {
            // The banner launcher is used only when the link cannot be opened as a URI. Both
            // analytics events are sent in either case.
            if (!JumpUtil.jumpToParseUri(ad.openUrl)) {
                JumpBannerUtils.launchBanner(getContext(), ad, new HashMap<String, String>() {{
                    put("spm_pre", "200221");
                }});
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("weburl", ad.openUrl);
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200221", hashMap);
            HAnalytics.onEvent("b-clientapp-index.pop-up");
            if (mClickJumpListener != null) {
                mClickJumpListener.onClick(v);
            }
            dismiss();
        });

        // The close button sends the 200220 event with the ad URL. A tap on the background root
        // sends no event.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("weburl", HomeAdDialog.this.ad.openUrl);
                AppClickAgent.onEvent(BaseApplication.getInstance(), "200220", hashMap);
                if (null != mClickCloseListener) {
                    mClickCloseListener.onClick(v);
                }
                dismiss();
            }
        });
        // A tap outside the image counts as a close, so it calls the same close listener and then
        // dismisses.
        findViewById(R.id.root).setOnClickListener(v -> {
            if (null != mClickCloseListener) {
                mClickCloseListener.onClick(v);
            }
            dismiss();
        });
    }
}
