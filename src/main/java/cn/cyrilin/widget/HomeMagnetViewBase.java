/*
 * Gives a LinearLayout a press effect: it shrinks to 95% on touch down and grows back on release
 * or cancel, scaling around its centre. The constructor builds both animations. A touch listener
 * runs them, but only while the isEnabled field is true.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class HomeMagnetViewBase extends LinearLayout implements View.OnTouchListener {

    private static final String TAG = HomeMagnetViewBase.class.getSimpleName();

    protected ScaleAnimation mExpandAnimation;
    protected ScaleAnimation mShrinkAnimation;

    protected boolean isEnabled;

    public HomeMagnetViewBase(Context context) {
        this(context, null);
    }

    public HomeMagnetViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMagnetViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAnimations();
    }

    protected void initAnimations() {
        mShrinkAnimation = new ScaleAnimation(1, 0.95f, 1, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        mShrinkAnimation.setDuration(200);
        mShrinkAnimation.setInterpolator(new BakedBezierInterpolator());
        // setFillAfter holds the 0.95 scale once the 200 ms shrink ends, so the view stays pressed
        // until the expand starts.
        mShrinkAnimation.setFillAfter(true);

        mExpandAnimation = new ScaleAnimation(0.95f, 1, 0.95f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        mExpandAnimation.setDuration(200);
        mExpandAnimation.setInterpolator(new BakedBezierInterpolator());
        mExpandAnimation.setFillAfter(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener returns false, so it never consumes the touch and the view's click
                // handling still receives the events.
                if (isEnabled) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startAnimation(mShrinkAnimation);

                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Cancelling the shrink first lets a quick tap go straight to the
                            // expand, which starts from 0.95 whether or not the shrink had
                            // finished.
                            mShrinkAnimation.cancel();

                            startAnimation(mExpandAnimation);
                            break;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public boolean isEnabled() {
        // Returns the protected field, not the enabled state that View keeps.
        return isEnabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
