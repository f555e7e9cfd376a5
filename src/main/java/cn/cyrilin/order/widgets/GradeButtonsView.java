/*
 * Lays out a row of GradeButtonViews, one per comma-separated title from XML, spaced evenly, and
 * animates a choice among them. onMeasure sums the children's widths, and onLayout uses that sum
 * to place them, recording each child's left edge and the offset that would centre it. A tap runs
 * clickGradeButton: a value from 0 to 1 slides every button to the centre while the others fade
 * out and the chosen one grows, and a value from 1 to 0 brings them back; a bound
 * GradeButtonsLineView follows the chosen button. Two flags, animating and checked, block taps
 * during an animation and stop onLayout from undoing the positions set by the animation.
 */
package cn.cyrilin.order.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import cn.cyrilin.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orhanobut.logger.Logger;

public class GradeButtonsView extends LinearLayout {

    private GradeButtonView[] gradeButtons;
    private GradeButtonsLineView lineView;

    private float[]  left;
    private float[]  moveDistance;

    private boolean STATUS_DOING = false;
    private boolean STATUS_CHECKED = false;

    /**
     * Scale given to the chosen button; onMeasure applies the same factor to the height so the
     * enlarged button fits.
     */
    private final float SCALE = 1.2f;

    private Context mContext;
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(GradeButtonView v, int position);
    }

    /**
     * Only the XML constructor exists. Attribute index 0 holds titles such as "A,B,C", which
     * yields three buttons; the public methods that index gradeButtons require titles to have been
     * given.
     */
    public GradeButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.gradeButtonsView);
        String titles = arr.getString(0);
        arr.recycle();
        initView(context);
        if (!TextUtils.isEmpty(titles)) {
            String[] split = titles.split(",");
            initData(split);
        }
    }


    private void initView(Context context) {
        this.mContext = context;
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initData(String[] split) {
        gradeButtons = new GradeButtonView[split.length];
        left = new float[split.length];
        moveDistance = new float[split.length];
        for (int i = 0; i < gradeButtons.length; i++) {
            gradeButtons[i] = new GradeButtonView(mContext);
            addView(gradeButtons[i]);
            gradeButtons[i].setTitle(split[i]);
            // The initial image comes from ArtisanCommentPop.STAR at the same index, so STAR needs
            // at least as many entries as there are titles.
            gradeButtons[i].setImageByScore(ArtisanCommentPop.STAR[i]);
            final int j = i;
            // This replaces the toggle listener the button set on itself, so a tap changes its
            // state only through this path.
            gradeButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The animation is started before the listener is told, and the listener is
                    // called even when a running animation makes clickGradeButton do nothing.
                    clickGradeButton(j);
                    if (listener != null) {
                        listener.onItemClick((GradeButtonView) v, j);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // widthSpaceSize and widthSpaceMode are read from heightMeasureSpec and decide the height
        // below.
        int widthSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpaceMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        int count = getChildCount();
        int measureChildsWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            measureChildsWidth += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }

        // Stored for onLayout, which splits the leftover width into gaps.
        this.measureChildsWidth = measureChildsWidth;

        // height: exact spec size, otherwise the measured height enlarged by SCALE
        if (widthSpaceMode == MeasureSpec.EXACTLY) {
            height = widthSpaceSize;
        } else {
            // A measured height of 100 becomes 120.
            height = (int) (this.getMeasuredHeight() * SCALE);
        }
        setMeasuredDimension(widthMeasureSpec, height);

    }

    private int measureChildsWidth;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipped while a choice is shown or animating, because a normal layout would put back the
        // positions that scrollXTo set.
        if (!STATUS_CHECKED && !STATUS_DOING) {

            super.onLayout(changed, l, t, r, b);

            int childCount = this.getChildCount();
            float mLeft = 0; // record the left
            // The leftover width is split into childCount + 1 equal gaps by integer division, so
            // any remainder is dropped: width 1000 with three 200-wide children leaves 400, so
            // each gap is 100.
            float gridWidth = (this.getMeasuredWidth() - measureChildsWidth) / (childCount + 1); // equal spacing between the children
            for (int i = 0; i < childCount; i++) {
                View child = this.getChildAt(i);
                // Continuing that example, the left edges are 100, 400 and 700.
                int cLeft = (int) (left[i] = mLeft + gridWidth);
                int cTop = child.getTop();
                int cRight = cLeft + child.getMeasuredWidth(); // 获取的不是 getWidth() 而是 getMeasuredWidth()
                int cBottom = cTop + child.getMeasuredHeight();
                mLeft = cLeft + child.getMeasuredWidth();
                // Offset that moves a child's centre to the row's centre: with centre 500 and
                // half-width 100, the offsets are 300, 0 and -300.
                moveDistance[i] = this.getMeasuredWidth() / 2f - child.getMeasuredWidth() / 2f - left[i];
                child.layout(cLeft, cTop, cRight, cBottom);
            }
        }
    }

    public void performClick(int i) {
        gradeButtons[i].performClick();
    }

    private void clickGradeButton(final int i) {
        if (!STATUS_DOING) {
            // Runs from 0 to 1 when choosing and from 1 to 0 when going back; the interpolator,
            // duration, fades and scales below are all fixed from STATUS_CHECKED before it flips
            // in onAnimationStart.
            ValueAnimator moveAnim = ValueAnimator.ofFloat(STATUS_CHECKED ? 1 : 0, STATUS_CHECKED ? 0 : 1);
            final Interpolator interpolator;
            int duration;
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
                    float percent = (float) animation.getAnimatedValue();
                    if (lineView != null) {
                        // The centre image is shifted by the chosen button's offset at 0 and by
                        // nothing at 1, so it travels from under the button to the centre: for
                        // offset 300 the left line starts 300 narrower.
                        lineView.move(moveDistance[i] * (1f - percent));
                    }
                    for (int j = 0; j < gradeButtons.length; j++) {
                        // At 1 every button sits at the row centre on top of the others, with only
                        // the chosen one left opaque.
                        gradeButtons[j].scrollXTo((int) (left[j] + moveDistance[j] * percent));
                    }
                }
            });

            moveAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    STATUS_DOING = true;
                    // The flag flips when the animation starts, so inside these callbacks it
                    // already holds the new state.
                    STATUS_CHECKED = !STATUS_CHECKED;
                    Logger.e("STATUS_CHECKED:" + STATUS_CHECKED);
                    if (lineView != null) {
                        lineView.setVisibility(VISIBLE);
                    }

                    for (int j = 0; j < gradeButtons.length; j++) {
                        if (j != i) {
                            // While a choice is shown the other buttons cannot be tapped, so only
                            // the chosen button can reverse it.
                            gradeButtons[j].setClickable(!STATUS_CHECKED);
                            if (STATUS_CHECKED) {
                                // Clears any earlier choice on the others and restores their
                                // static images.
                                gradeButtons[j].setCheck(!STATUS_CHECKED);
                                gradeButtons[j].setImageByScore(ArtisanCommentPop.STAR[j]);
                            }
                        } else {
                            if (STATUS_CHECKED) {
                                gradeButtons[j].setCheck(STATUS_CHECKED);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    // Raised elevation draws the chosen button above the others
                                    // that overlap it at the centre.
                                    gradeButtons[j].setElevation(10f);
                                }
                            } else {
                                // When going back, the chosen button keeps its checked state and
                                // its enlarged scale; both are reset only when a different button
                                // is chosen later.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    gradeButtons[j].setElevation(0);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (STATUS_CHECKED) {
                        // Once the slide ends, the chosen button switches from its static image to
                        // the frame animation for the same STAR entry.
                        if (gradeButtons[i].isChecked()) {
                            gradeButtons[i].setImageAnimByScore(ArtisanCommentPop.STAR[i]);
                        }
                    }
                    STATUS_DOING = false;
                }
            });
            AnimatorSet set = new AnimatorSet();
            AnimatorSet.Builder builder = set.play(moveAnim);
            for (int j = 0; j < gradeButtons.length; j++) {
                if (j != i) {
                    // The others fade from 1 to 0 when choosing and from 0 to 1 when going back,
                    // over the same duration.
                    ObjectAnimator fade = ObjectAnimator.ofFloat(gradeButtons[j], "alpha", STATUS_CHECKED ? 0f : 1f, STATUS_CHECKED ? 1f : 0f).setDuration(duration);
                    builder.with(fade);
                    if (gradeButtons[j].isChecked()) {
                        scaleAnim(builder, interpolator, duration, gradeButtons[j], true);
                    }
                } else {
                    // Only an unchecked chosen button is enlarged, so a button still checked from
                    // an earlier choice is not scaled up twice.
                    if (!gradeButtons[j].isChecked()) {
                        scaleAnim(builder, interpolator, duration, gradeButtons[j], false);
                    }
                }
            }
            set.start();
        }
    }

    /**
     * When normal is true the object shrinks from SCALE to 1, and when it is false it grows from 1
     * to SCALE, on both axes with the shared interpolator.
     */
    private void scaleAnim(AnimatorSet.Builder builder, Interpolator interpolator, int duration, Object object, boolean normal) {
        Animator animX = ObjectAnimator.ofFloat(object, "scaleX", normal ? SCALE : 1f, normal ? 1f : SCALE).setDuration(duration);
        animX.setInterpolator(interpolator);
        Animator animY = ObjectAnimator.ofFloat(object, "scaleY", normal ? SCALE : 1f, normal ? 1f : SCALE).setDuration(duration);
        animY.setInterpolator(interpolator);
        builder.with(animX).with(animY);
    }

    /**
     * Hides every button so that each one reappears only when its bounce animation starts.
     */
    public void bounceReady() {
        for (int i = 0; i < gradeButtons.length; i++) {
            gradeButtons[i].setVisibility(INVISIBLE);
        }
    }

    public void bounceAnim() {
        for (int i = 0; i < gradeButtons.length; i++) {
            // Start delays grow by 80 ms per index: 0, 80, 160 and so on.
            gradeButtons[i].bounceAnim(i * 80);
        }
    }

    /**
     * Without a bound line view, the click animation skips the line updates.
     */
    public void bindLineView(GradeButtonsLineView lineView) {
        this.lineView = lineView;
    }

}
