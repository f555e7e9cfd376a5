/*
 * Drives a collapse and expand transition of a comment panel. The constructor snapshots the
 * measured sizes and margins of the content block, the avatar and its shadow. expand(value) then
 * rewrites their layout params from that snapshot: value 0 gives the snapshot layout and 1 the
 * fully expanded one. The content grows toward the visible window height, the avatar shrinks and
 * moves up, the intro block collapses, and the scroll view drops below the title bar. Views must
 * already be measured when the helper is built, and getFillViewHeight reports the vertical space
 * left in the same window frame.
 */
package com.renvazo.comment.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.widget.CircleImageView;

import com.renvazo.comment.widget.GradeButtonsView;
import com.renvazo.comment.widget.TagsLayout;

public class ArtisanCommentHelper {
    /**
     * Size in dp by which the avatar and shadow shrink at value 1; it is converted to pixels on
     * each setImgHead call.
     */
    private final int INACCURACY_DP = 30;//误差

    private Activity activity;
    private LinearLayout lContent;
    private CircleImageView imgHead;
    private View headShadow;
    private LinearLayout lIntro;
    private ScrollView scrollView;

    private int headBottomMargin;
    private int headMeasureHeight;
    private int headMeasureWidth;
    private float headMoveDistance;

    private int contentTopMargin;
    private int contentMeasureHeight;
    private float contentMoveDistance;

    private int titleBarMeasureHeight;

    private int introMeasureHeight;

    /**
     * Percentage of the visible window height used as the expansion target; at 100 the whole frame
     * counts.
     */
    private static int screenPercent = 100;

    public ArtisanCommentHelper(Activity activity, int titleBarMeasureHeight, LinearLayout lContent, CircleImageView imgHead,
                                View headShadow, LinearLayout lIntro, ScrollView scrollView) {
        this.activity = activity;
        this.lContent = lContent;
        this.imgHead = imgHead;
        this.headShadow = headShadow;
        this.lIntro = lIntro;
        this.scrollView = scrollView;

        this.titleBarMeasureHeight = titleBarMeasureHeight;
        init();
    }

    /**
     * Snapshots the baseline that every setter scales from. If it runs while the views are partly
     * expanded, the altered sizes become the new baseline. Measured sizes are 0 until the views
     * have been laid out.
     */
    private void init() {
        contentMeasureHeight = lContent.getMeasuredHeight();
        contentTopMargin = ((ViewGroup.MarginLayoutParams) lContent.getLayoutParams()).topMargin;

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The integer product is divided as a float: a 1920 px frame at 100 gives 1920.0.
        float visibleHeight = rect.height() * screenPercent / 100.0F;
        // Extra height the content gains at value 1, e.g. 1920 visible - 800 content - 150 title
        // bar = 970.
        contentMoveDistance = visibleHeight - contentMeasureHeight - titleBarMeasureHeight;

        ViewGroup.MarginLayoutParams lp_head = (ViewGroup.MarginLayoutParams) imgHead.getLayoutParams();

        headMeasureHeight = imgHead.getMeasuredHeight();
        headMeasureWidth = imgHead.getMeasuredWidth();
        headBottomMargin = lp_head.bottomMargin;
        headMoveDistance = getHeadMoveDistance();
    }

    public void measureIntroHeightByAbove(GradeButtonsView gbView) {
        // Refreshes the snapshot first so the intro measurement and the other distances come from
        // the same layout pass.
        init();
        introMeasureHeight = distanceY(lIntro, gbView);
    }

    private int getHeadMoveDistance() {
        return distanceY(imgHead, headShadow);
    }

    /**
     * Screen-space difference between the top edges of two views, positive when vBottom sits
     * lower; view heights play no part.
     */
    public static int distanceY(View vTop, View vBottom) {
        int[] location = new int[2];
        vBottom.getLocationOnScreen(location);
        int bottomY = location[1];
        vTop.getLocationOnScreen(location);
        int topY = location[1];
        return bottomY - topY;
    }

    private void setContentLayout(float value) {
        ViewGroup.MarginLayoutParams lp_content = (ViewGroup.MarginLayoutParams) lContent.getLayoutParams();
        // At exactly 1 the height switches to WRAP_CONTENT instead of the computed value; below
        // that, value 0.5 with 800 and 970 gives 1285.
        lp_content.height = (int) (value == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : contentMeasureHeight + contentMoveDistance * value);
        // The top margin shrinks linearly to 0, e.g. 40 at value 0.5 becomes 20.
        lp_content.topMargin = (int) (contentTopMargin * (1 - value));
        lContent.setLayoutParams(lp_content);
    }

    /**
     * Estimates the height that a LinearLayout's visible children need, recursing into nested
     * LinearLayouts. Vertical layouts add child heights and margins; horizontal ones take the
     * tallest child plus its margins. GONE children count nothing. A TagsLayout adds only its
     * margins in a vertical parent and nothing in a horizontal one. Every child's params must be
     * MarginLayoutParams, or the cast throws.
     */
    private int getChildrenMeasureHeight(LinearLayout layout) {
        // Measure specs of 0 mean UNSPECIFIED, so children report the size they want rather than a
        // size bounded by the parent.
        layout.measure(0, 0);
        int childrenHeight = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            if (layout.getOrientation() == LinearLayout.VERTICAL) {//竖排
                //TagsLayout高度未知不参与计算，用于占用剩余空间
                if (!(child instanceof TagsLayout)) {
                    if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() > 0) {
                        childrenHeight += getChildrenMeasureHeight((LinearLayout) child);
                    } else {
                        childrenHeight += child.getMeasuredHeight();
                    }
                }
                //没有实际计算内部子View对外的垂直占位
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                childrenHeight += lp.topMargin;
                childrenHeight += lp.bottomMargin;
            } else {
                if (!(child instanceof TagsLayout)) {//横排   占位是横向的 但其实也要考虑纵向内部的占用
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    int h;
                    if (child instanceof LinearLayout) {
                        h = getChildrenMeasureHeight((LinearLayout) child);
                    } else {
                        h = child.getMeasuredHeight();
                    }
                    h += lp.topMargin;
                    h += lp.bottomMargin;

                    // Horizontal children sit side by side, so only the tallest footprint counts.
                    childrenHeight = Math.max(childrenHeight, h);
                }
            }
        }
        return childrenHeight;
    }

    /**
     * The height left for a filler view is the visible frame minus the title bar, the head block,
     * the grade buttons with their margins, and the estimated expand content. Nothing clamps it,
     * so a crowded screen yields a negative value.
     */
    public int getFillViewHeight(LinearLayout lHead, GradeButtonsView gradeButtonsView, LinearLayout expand) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        ViewGroup.MarginLayoutParams lp_gradeBtns = (ViewGroup.MarginLayoutParams) gradeButtonsView.getLayoutParams();
        int height = rect.height()
                - titleBarMeasureHeight
                - lHead.getMeasuredHeight()
                - (gradeButtonsView.getMeasuredHeight() + lp_gradeBtns.topMargin + lp_gradeBtns.bottomMargin)//评价条高度+margin
                - getChildrenMeasureHeight(expand);
        return height;
    }

    public int getFillViewHeight(LinearLayout lHead, View contentAppendView, LinearLayout expand) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The append view is measured here, while lHead and expand must already carry measured
        // heights; the append view must be a LinearLayout for the cast below.
        contentAppendView.measure(0, 0);
        int height = rect.height()
                - titleBarMeasureHeight
                - lHead.getMeasuredHeight()
                - getChildrenMeasureHeight((LinearLayout) contentAppendView)
                - expand.getMeasuredHeight();
        return height;
    }

    private void setImgHead(float value) {
        int INACCURACY = DeviceUtil.dp2px(activity, INACCURACY_DP);

        ViewGroup.MarginLayoutParams lp_head = (ViewGroup.MarginLayoutParams) imgHead.getLayoutParams();
        lp_head.height = (int) (headMeasureHeight - INACCURACY * value);
        lp_head.width = (int) (headMeasureWidth - INACCURACY * value);
        //底下剩下的尾巴高度是 INACCURACY/2 ，headMoveDistance-contentTopMargin 多出来的移动值，要上移就要用bom  与单纯大小修改 不一致
        lp_head.bottomMargin = (int) (headBottomMargin - (headMoveDistance - contentTopMargin - INACCURACY / 2) * value);
        imgHead.setLayoutParams(lp_head);

        ViewGroup.LayoutParams lp_shadow = headShadow.getLayoutParams();
        // The shadow is resized in step with the avatar so the two keep the same size.
        lp_shadow.height = (int) (headMeasureHeight - INACCURACY * value);
        lp_shadow.width = (int) (headMeasureWidth - INACCURACY * value);
        headShadow.setLayoutParams(lp_shadow);
    }

    private void setIntroLayout(float value) {
        ViewGroup.LayoutParams lp_intro = lIntro.getLayoutParams();
        // The intro collapses from introMeasureHeight at 0 to nothing at 1. introMeasureHeight
        // stays 0 until measureIntroHeightByAbove runs, and until then the intro has no height at
        // any value.
        lp_intro.height = (int) (introMeasureHeight * (1 - value));
        lIntro.setLayoutParams(lp_intro);
    }

    private void setScrollMargin(float value) {
        ViewGroup.MarginLayoutParams lp_scroll = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        // The scroll view moves down by up to the title bar height, so at value 1 it starts below
        // the title bar.
        lp_scroll.topMargin = (int) (titleBarMeasureHeight * value);
        scrollView.setLayoutParams(lp_scroll);
    }

    /**
     * Applies one progress value to all four parts. Each setter computes from the snapshot rather
     * than from the current params, so values can be applied repeatedly and in any order.
     */
    public void expand(float value) {
        setContentLayout(value);
        setImgHead(value);
        setIntroLayout(value);
        setScrollMargin(value);
    }
}
