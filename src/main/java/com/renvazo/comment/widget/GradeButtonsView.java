/*
 * Shows a horizontal row of grade buttons, built from a comma-separated title attribute, spaced
 * evenly and animated as a single-choice selector. Layout records each button's resting x position
 * and its distance to the row centre. Clicking a button runs one animator set that slides every
 * button toward the centre, fades the others out and enlarges the chosen one; clicking again
 * reverses this. STATUS_DOING blocks overlapping clicks, and together with STATUS_CHECKED it stops
 * layout from re-placing children. A bound GradeButtonsLineView moves in step, and an optional
 * listener hears each click.
 */
package com.renvazo.comment.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.comment.R;
import com.orhanobut.logger.Logger;

public class GradeButtonsView extends LinearLayout {
    private Context mContext;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private GradeButtonView gradeButtons[];

    /**
     * Resting left edge of each button in pixels, filled by onLayout and read by the move
     * animation.
     */
    private float left[];

    /**
     * Offset from each button's resting left edge to the x that centres it horizontally in this
     * view.
     */
    private float moveDistance[];

    private boolean STATUS_DOING = false;

    /**
     * True while a button is selected; it is flipped when the animation starts, not when the click
     * arrives.
     */
    private boolean STATUS_CHECKED = false;
    /**
     * Factor applied to the selected button's size and to this view's height when the height is
     * not exact.
     */
    private final float SCALE = 1.2f;
    private int measureChildsWidth;

    private GradeButtonsLineView lineView;

    public GradeButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Any failure while reading attributes or building buttons is only logged, so construction
        // never throws.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gradeButtonsView);
            String titles = typedArray.getString(R.styleable.gradeButtonsView_button_titles);
            typedArray.recycle();

            initView(context);

            // Without titles, no buttons or position arrays are created.
            if (StringUtil.isNotEmpty(titles)) {
                initData(titles.split(","));
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void initView(Context context) {
        mContext = context;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initData(String titles[]) {
        gradeButtons = new GradeButtonView[titles.length];
        left = new float[titles.length];
        moveDistance = new float[titles.length];
        for (int i = 0; i < gradeButtons.length; i++) {
            addView(gradeButtons[i] = new GradeButtonView(mContext));
            gradeButtons[i].setTitle(titles[i]);
            // The score image comes from ArtisanCommentPop.STAR by position, so that array needs
            // at least as many entries as there are titles.
            gradeButtons[i].setImageByScore(ArtisanCommentPop.STAR[i]);

            final int j = i;
            gradeButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation is requested before the listener is told. The listener is
                    // called even when a running animation makes the click a no-op.
                    clickGradeButton(j);
                    if (listener != null) {
                        listener.onItemClick((GradeButtonView) v, j);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxHeight = 0;

        int cCount = getChildCount();
        // Total width of all children, used by onLayout to share out the remaining space.
        measureChildsWidth = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            measureChildsWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        // Without an exact height, the measured height is stretched by SCALE so an enlarged button
        // still fits.
        setMeasuredDimension(widthMeasureSpec, selfHeightMode == MeasureSpec.EXACTLY ? selfHeight : (int) (getMeasuredHeight() * SCALE));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While a button is selected or an animation is running, layout is skipped, so layout
        // passes do not snap buttons back from their animated positions.
        if (!STATUS_CHECKED && !STATUS_DOING) {
            super.onLayout(changed, l, t, r, b);

            int left = 0;

            int cCount = getChildCount();

            // The leftover width is split into cCount+1 equal gaps, computed in int before
            // conversion. Example: width 600 with three 100-wide buttons gives gaps of 75 and
            // lefts 75, 250 and 425. With centre 250, moveDistance is 175, 0 and -175.
            float divider = (getMeasuredWidth() - measureChildsWidth) / (cCount + 1);

            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);

                this.left[i] = left + divider;
                int l_ = (int) this.left[i];
                int r_ = l_ + child.getMeasuredWidth();
                // The vertical position is kept from the superclass layout; only x is recomputed.
                int t_ = child.getTop();
                int b_ = t_ + child.getMeasuredHeight();

                left = l_ + child.getMeasuredWidth();

                moveDistance[i] = getMeasuredWidth() / 2.0F - child.getMeasuredWidth() / 2.0F - this.left[i];

                child.layout(l_, t_, r_, b_);
            }
        }
    }

    public void performClick(int pos) {
        gradeButtons[pos].performClick();
    }

    private void clickGradeButton(final int index) {

        if (!STATUS_DOING) {

            // Runs from 0 to 1 when selecting and from 1 to 0 when deselecting. The direction is
            // read here, before onAnimationStart flips STATUS_CHECKED.
            ValueAnimator moveAnim = ValueAnimator.ofFloat(STATUS_CHECKED ? 1 : 0, STATUS_CHECKED ? 0 : 1);

            final Interpolator interpolator;
            final int duration;
            // Deselecting takes 500 with overshoot; selecting takes 200 with deceleration.
            if (STATUS_CHECKED) {
                interpolator = new OvershootInterpolator();
                duration = 500;
            } else {
                interpolator = new DecelerateInterpolator();
                duration = 200;
            }
            moveAnim.setInterpolator(interpolator);
            moveAnim.setDuration(duration);

            moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    if (lineView != null) {
                        // The line moves by the clicked button's offset scaled by 1 - value, so it
                        // is fully offset at 0 and back at its captured widths at 1.
                        lineView.move(moveDistance[index] * (1 - value));
                    }

                    for (int i = 0; i < gradeButtons.length; i++) {
                        // Every button is driven from its resting edge toward its centred x by the
                        // same value, so all of them meet the centre when value reaches 1.
                        gradeButtons[i].scrollXTo((int) (left[i] + moveDistance[i] * value));
                    }
                }
            });
            moveAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    STATUS_DOING = true;

                    STATUS_CHECKED = !STATUS_CHECKED;
                    Logger.e("STATUS_CHECKED:" + STATUS_CHECKED);

                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }

                    // When selecting, the other buttons become unclickable, are unchecked and get
                    // their static score image back. When deselecting, they become clickable
                    // again, and only the clicked button's elevation is cleared.
                    for (int i = 0; i < gradeButtons.length; i++) {
                        if (i != index) {
                            gradeButtons[i].setClickable(!STATUS_CHECKED);

                            if (STATUS_CHECKED) {
                                gradeButtons[i].setCheck(!STATUS_CHECKED);

                                gradeButtons[i].setImageByScore(ArtisanCommentPop.STAR[i]);
                            }
                        } else {
                            if (STATUS_CHECKED) {
                                gradeButtons[i].setCheck(STATUS_CHECKED);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    gradeButtons[i].setElevation(10F);
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    gradeButtons[i].setElevation(0F);
                                }
                            }
                        }
                    }
                }


                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The animated score image plays only after a selection finishes and the
                    // clicked button still reports checked.
                    if (STATUS_CHECKED) {
                        if (gradeButtons[index].isChecked()) {
                            gradeButtons[index].setImageAnimByScore(ArtisanCommentPop.STAR[index]);
                        }
                    }

                    STATUS_DOING = false;
                }
            });

            AnimatorSet animSet = new AnimatorSet();
            AnimatorSet.Builder builder = animSet.play(moveAnim);
            for (int i = 0; i < gradeButtons.length; i++) {
                if (i != index) {
                    // STATUS_CHECKED still holds the state before this click, so the others fade
                    // from 1 to 0 on select and from 0 back to 1 on deselect.
                    builder.with(ObjectAnimator.ofFloat(gradeButtons[i], "alpha", STATUS_CHECKED ? 0 : 1, STATUS_CHECKED ? 1 : 0)
                            .setDuration(duration));

                    // Other buttons that are checked shrink from SCALE to 1; the clicked button
                    // grows to SCALE only if it is not already checked.
                    if (gradeButtons[i].isChecked()) {
                        scaleAnim(builder, interpolator, duration, gradeButtons[i], true);
                    }
                } else {
                    if (!gradeButtons[i].isChecked()) {
                        scaleAnim(builder, interpolator, duration, gradeButtons[i], false);
                    }
                }
            }

            animSet.start();
        }
    }

    /**
     * Adds matching x and y scale animators between 1 and SCALE to the builder, so they run
     * together with the move; toSmall picks the direction.
     */
    private void scaleAnim(AnimatorSet.Builder builder, Interpolator interpolator, int duration, Object o, boolean toSmall) {
        Animator animX = ObjectAnimator.ofFloat(o, "scaleX", toSmall ? SCALE : 1, toSmall ? 1 : SCALE)
                .setDuration(duration);
        animX.setInterpolator(interpolator);
        Animator animY = ObjectAnimator.ofFloat(o, "scaleY", toSmall ? SCALE : 1, toSmall ? 1 : SCALE)
                .setDuration(duration);
        animY.setInterpolator(interpolator);
        builder.with(animX).with(animY);
    }

    public void bounceReady() {
        for (int i = 0; i < gradeButtons.length; i++) {
            gradeButtons[i].setVisibility(View.INVISIBLE);
        }
    }

    public void bounceAnim() {
        for (int i = 0; i < gradeButtons.length; i++) {
            // Each button's bounce is started with i * 80, so three buttons get 0, 80 and 160.
            gradeButtons[i].bounceAnim(i * 80);
        }
    }

    /**
     * The line view is optional; without it, the animation moves only the buttons.
     */
    public void bindLineView(GradeButtonsLineView lineView) {
        this.lineView = lineView;
    }

    public interface OnItemClickListener {
        void onItemClick(GradeButtonView child, int pos);
    }
}
