/*
 * Full-screen ad dialog driven by a string map whose keys are the constants below. The constructor
 * calls initView, which inflates the layout, sizes the ad image, loads the images and wires the
 * click handlers. show() does nothing when there is no image. Otherwise it runs an entrance
 * animation and logs an exposure event with type=2. Tapping the image logs type=3 and opens
 * open_url. Tapping the close button or the background runs the close callback. Every tap
 * dismisses the dialog.
 */
package com.renvazo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.BaseDialog;

import com.common.stat.AppClickAgent;
import com.renvazo.common.image.HImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class MagicAdDialog extends BaseDialog {
    /**
     * Keys read from params: ad image, jump target, optional close icon and the statistics event
     * id passed to AppClickAgent.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String OPEN_URL = "open_url";

    public static final String CLOSE_URL = "close_url";
    public static final String SPM = "spm";

    private Context context;
    /**
     * Must not be null, because initView and show both call get on it.
     */
    private Map<String, String> params;

    private String openUrl;

    private String spm;



    /**
     * Optional callbacks set through the chaining setters. The click handlers read them only at
     * click time, so they can be set after the constructor has run.
     */
    private View.OnClickListener mClickCloseListener;
    private View.OnClickListener mClickJumpListener;

    public MagicAdDialog(Context context, Map<String, String> params) {
        super(context, R.style.myDialogStyle);
        this.context = context;
        this.params = params;
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The out animation is started on the root view after the window has been asked to
        // dismiss.
        findViewById(R.id.root).startAnimation(AnimationUtils.loadAnimation(context, R.anim.ad_out_anim));
    }

    @Override
    public void show() {
        // With no image, initView set no listeners, so the dialog is not shown.
        if (StringUtil.isEmpty(params.get(IMAGE_URL))) {
            return;
        }
        super.show();
        findViewById(R.id.root).startAnimation(AnimationUtils.loadAnimation(context,R.anim.ad_in_anim));

        // The root grows from 0.8 to full scale while fading in. animOut then dips it to 0.9 and
        // back, with an overshoot, for a small bounce.
        PropertyValuesHolder scaleXIn = PropertyValuesHolder.ofFloat("ScaleX", 0.8f, 1f);
        PropertyValuesHolder scaleYIn = PropertyValuesHolder.ofFloat("ScaleY", 0.8f, 1f);
        PropertyValuesHolder pvhAIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator animIn = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.root), scaleXIn, scaleYIn, pvhAIn);

        PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat("ScaleX", 1f, 0.9f, 1f);
        PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat("ScaleY", 1f, 0.9f, 1f);
        ObjectAnimator animOut = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.root), scaleXOut, scaleYOut);


        animIn.setDuration(167);
        animIn.setInterpolator(new AccelerateDecelerateInterpolator());

        animOut.setDuration(134);
        animOut.setInterpolator(new OvershootInterpolator());

        // The close button starts almost invisible and becomes fully opaque only after the bounce.
        findViewById(R.id.close).setAlpha(0.1f);
        ObjectAnimator closeAnim = ObjectAnimator.ofFloat(findViewById(R.id.close), "alpha", 0.1f, 1f);
        closeAnim.setDuration(167);

        // The animations run one after another: animIn for 167 ms, then animOut for 134 ms, then
        // closeAnim for 167 ms, about 468 ms in total.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animIn).before(animOut);
        animatorSet.play(closeAnim).after(animOut);
        animatorSet.start();

        // The window is stretched to the whole screen so the root view covers it, and a tap
        // anywhere outside the image reaches the root click handler.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        com.common.stat.AppClickAgent.onEvent(context,spm,"scm="+openUrl+"|type=2");
    }

    public MagicAdDialog setOnClickClose(View.OnClickListener closeListener) {
        mClickCloseListener = closeListener;
        return this;
    }


    public MagicAdDialog setOnClickJump(View.OnClickListener clickListener) {
        mClickJumpListener = clickListener;
        return this;
    }

    protected void initView() {

        setContentView(R.layout.magic_ad_dialog);


        RoundedImageView ad_img = findViewById(R.id.ad_img);
        ImageView close = findViewById(R.id.close);

        // The width is the screen width minus 36 dp on each side, and the height is four thirds of
        // it. The division happens first, so a width of 1000 gives 333 * 4 = 1332.
        int width = DeviceUtil.getScreenWidth() - Utils.dip2px(36) * 2;
        int height = width / 3 * 4;

        // This offset centres the image vertically in BaseApplication.height. The margin below
        // then lifts it 60 dp above centre.
        int top = (BaseApplication.height - height) / 2;



        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,top - Utils.dip2px(60),0,0);

        ad_img.setLayoutParams(layoutParams);


        String imgUrl = this.params.get(IMAGE_URL);

        String closeUrl = this.params.get(CLOSE_URL);

        openUrl = this.params.get(OPEN_URL);

        spm = this.params.get(SPM);

        // Without an image URL no listeners are set. show() repeats the same check and returns
        // early, so the dialog never appears.
        if (StringUtil.isEmpty(imgUrl)) {
            hide();
            LogUtils.i("弹窗广告不能为空!");
            return;
        }

        HImageLoader.loadDontAnimate(context, imgUrl, ad_img);

        // The close icon is replaced only when close_url is given, with icon_tanchaung_close as
        // the fallback drawable. Otherwise the layout's own icon stays.
        if (StringUtil.isNotEmpty(closeUrl)) {
            HImageLoader.loadDontAnimate(context, closeUrl,R.drawable.icon_tanchaung_close, close);
        }

        // The jump and the type=3 event happen only when open_url is set. The jump listener and
        // dismiss run on every tap either way.
        ad_img.setOnClickListener(v -> {
            if (StringUtil.isNotEmpty(openUrl)) {
                JumpUtil.jumpToParseUri(openUrl);
                Map<String, String> map = new HashMap<>();
                map.put("weburl", openUrl);

                com.common.stat.AppClickAgent.onEvent(context, spm, "scm=" + openUrl + "|type=3");
            }

            if (mClickJumpListener != null)
                mClickJumpListener.onClick(v);
            dismiss();

        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCloseListener != null) mClickCloseListener.onClick(v);
                dismiss();
            }
        });

        // A tap on the background behaves exactly like the close button.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCloseListener != null) mClickCloseListener.onClick(v);
                dismiss();
            }
        });

    }
}
