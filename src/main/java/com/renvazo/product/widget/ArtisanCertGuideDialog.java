/*
 * Shows a full-screen dialog whose hint card sits just below an anchor view and then bounces.
 * setArtisanCertView computes the card's margins from the anchor's screen position and, 300ms
 * later through the anchor's message queue, builds the looping animator. onStart starts a stored
 * animator that is not yet running, and onStop cancels it, so the bounce follows the dialog's
 * visibility. Tapping the card reports onClick, while the close icon or a touch elsewhere on the
 * content reports close, and each path dismisses the dialog.
 */
package com.renvazo.product.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.product.R;
import com.renvazo.product.R2;

/**
 * 手艺人认证图片引导
 */
public class ArtisanCertGuideDialog extends Dialog {

    @BindView(R2.id.ly_cert_img)
    LinearLayout lyCertImg;
    @BindView(R2.id.tv_artisan_cert)
    TextView tvArtisanCert;
    @BindView(R2.id.iv_img_close)
    ImageView ivImgClose;

    private ArtisanCertGuideDialog.OnClickListener mOnClickListener;
    private AnimatorSet mAnimatorSet;


    public ArtisanCertGuideDialog(Context context) {
        super(context, R.style.ArtisanCertGuideDialog);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_cert_image_guide, null, true);
        // Returning true consumes every touch that the clickable card and close icon do not take,
        // so even the first down event on the background closes the dialog.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnClickListener != null) {
                    mOnClickListener.close();
                }
                dismiss();
                return true;
            }
        });

        setContentView(mContentView);
        // Must follow setContentView, because the binding looks views up in the window's decor
        // view; the listeners below use the bound fields.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        lyCertImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                dismiss();
            }
        });

        ivImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.close();
                }
                dismiss();
            }
        });

        // Stretches the window to the app-wide width and height held by BaseApplication, so the
        // content's background covers the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = BaseApplication.width;
        lp.height = BaseApplication.height;
        getWindow().setAttributes(lp);


    }

    /**
     * The card's top sits 20px above the anchor's bottom edge, and its left edge sits 32dp left of
     * canOffsetX. Example: an anchor at screen y 400 with height 60 gives topMargin 400 + 60 - 20
     * = 440, and canOffsetX 300 at density 2 gives leftMargin 300 - 64 = 236. Call this after the
     * anchor is laid out, since getHeight and getLocationOnScreen read its current layout.
     */
    public void setArtisanCertView(View parentView, float canOffsetX) {
        int[] pos = new int[2];
        parentView.getLocationOnScreen(pos);
        float offsetX = pos[0];
        float offsetY = pos[1];
        LogUtils.e("ivArtisanCert pivotX:" + offsetX + "pivotY:" + offsetY);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lyCertImg.getLayoutParams();
        layoutParams.leftMargin = (int) canOffsetX - Utils.dip2px(getContext(), 32f);
        layoutParams.topMargin = (int) offsetY + parentView.getHeight() - 20;
        tvArtisanCert.setVisibility(View.VISIBLE);
        lyCertImg.setLayoutParams(layoutParams);
        lyCertImg.invalidate();

        tvArtisanCert.setText("点我了解认证手艺人~~~");

        // The animator is built only after this delay, so an onStart before then has nothing to
        // start.
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimator();
            }
        }, 300);

    }

    private void startAnimator() {
        // Bounces 50px down and back every 600ms, repeating until the dialog stops.
        ObjectAnimator moveBack = ObjectAnimator.ofFloat(lyCertImg, "translationY", new float[]{0, 50});
        moveBack.setRepeatCount(-1);
        moveBack.setRepeatMode(ObjectAnimator.REVERSE);
        moveBack.setDuration(600);
        AnimatorSet as = new AnimatorSet();
        as.playSequentially(moveBack);
        as.setInterpolator(new LinearInterpolator());
        // Cancelling the previous set keeps repeated setArtisanCertView calls from leaving several
        // endless animations on the card.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = as;
        // Posted 300ms after setup, so a dialog dismissed meanwhile leaves it to onStart.
        if (isShowing()) {
            as.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isStarted check prevents a second start of a set that is already running when the
        // dialog is shown again.
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        // The repeat count is -1, which means endless, so without this cancel the card would keep
        // animating after the dialog is hidden.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        super.onStop();
    }


    public void setOnImageClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * onClick reports a tap on the card; close reports a tap on the close icon or on the
     * background.
     */
    public interface OnClickListener {
        void onClick();

        void close();
    }
}
