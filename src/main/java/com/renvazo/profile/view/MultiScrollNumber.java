/*
 * Each setNumber call replaces any running animation with a new one-second animator from 0 to the
 * target, and its update listener writes the current integer as text. The interpolator is kept in
 * a field so later animators reuse it, and detaching the view cancels the animator.
 */
package com.renvazo.profile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bean amount of the level-upgrade dialog: setNumber rolls the shown number up from 0 to the
 * target, paced by the interpolator set (linear until one is set); setTextSize is in sp.
 */
public class MultiScrollNumber extends AppCompatTextView {

    private static final long DURATION = 1000;

    private Interpolator mInterpolator;
    private ValueAnimator mAnimator;

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("0");
    }

    public void setNumber(int number) {
        // A call made mid-animation cancels the earlier animator, so two never write the text at
        // once. A negative target counts down from 0.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(0, number);
        mAnimator.setDuration(DURATION);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: with a LinearInterpolator set, setNumber(500) shows about 250 after 500
                // ms and 500 at the end.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        mAnimator.start();
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        if (mAnimator != null) {
            mAnimator.setInterpolator(interpolator);
        }
    }

    /**
     * This overload takes an int, so calls with a float argument still reach
     * TextView.setTextSize(float).
     */
    public void setTextSize(int sp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling leaves the last value drawn rather than jumping to the target.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
