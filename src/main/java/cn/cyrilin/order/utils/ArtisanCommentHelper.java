/*
 * Animates a header area on a comment screen between two states by rewriting the layout params of
 * several views from one progress value. The constructor runs init, which caches measured sizes,
 * margins and on-screen distances, so the views must already be measured and laid out; before
 * that, measured heights and screen locations read as zero. expand(value) then interpolates the
 * content height and top margin, the head image size and bottom margin, the intro height and the
 * scroll view top margin. At 0 each view keeps its cached size, and at 1 it reaches its moved
 * state. The getFillViewHeight overloads subtract measured parts from the visible window frame to
 * size leftover blank space below.
 */
package cn.cyrilin.order.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.cyrilin.order.widgets.GradeButtonsView;
import cn.cyrilin.order.widgets.TagsLayout;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.widget.CircleImageView;

public class ArtisanCommentHelper {
    private Activity activity;
    private LinearLayout lContent;
    private CircleImageView imgHead;
    private View headShadow;
    /**
     * Given in dp and converted to pixels in setImgHead; at value 1 the head and its shadow both
     * end this many pixels smaller.
     */
    private final int INACCURACY_DP = 30; // 在显示整个屏幕高度情况，head图粉色框固有的误差

    /**
     * Static and not final, so it is shared by every instance; at 100 the content's target height
     * fills the whole visible frame below the title bar.
     */
    private static int screenPercent = 100;//竖屏状态，评论上层内容占屏幕高度的比例（该值设置为100的时候，命题的head图始终在屏幕内可见）

    private int titleBarMeasureHeight;
    private int headBottomMargin;
    private int contentTopMargin;
    private int contentMeasureHeight;
    private int introMeasureHeight;
    private int headMeasureHeight;
    private int headMeasureWidth;
    /**
     * Extra content height at value 1: visible frame height times screenPercent/100, minus the
     * content's measured height, minus the title bar height. Example: frame 1800, content 600,
     * title bar 150 gives 1050, so at value 0.5 the content is 600 + 525 = 1125 px high.
     */
    private float contentMoveDistance;// 上层content下移动的距离
    private float headMoveDistance;// head图上移动的距离
    private LinearLayout lIntro;
    private ScrollView scrollView;

    /**
     * Stores the views and then measures them at once through init, so it must run after layout
     * has happened.
     */
    public ArtisanCommentHelper(Activity activity, int titleBarMeasureHeight, LinearLayout lContent, CircleImageView imgHead
                                        , View headShadow, LinearLayout lIntro, ScrollView scrollView) {
        this.activity = activity;
        this.lContent = lContent;
        this.imgHead = imgHead;
        this.headShadow = headShadow;
        this.lIntro = lIntro;
        this.scrollView = scrollView;
        this.titleBarMeasureHeight = titleBarMeasureHeight;
        init();
    }

    private void init(){
        contentMeasureHeight = lContent.getMeasuredHeight();
        ViewGroup.MarginLayoutParams lp_content = (ViewGroup.MarginLayoutParams) lContent.getLayoutParams();
        contentTopMargin = lp_content.topMargin;

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        contentMoveDistance = rect.height() * screenPercent / 100.0F - contentMeasureHeight - titleBarMeasureHeight;

        ViewGroup.MarginLayoutParams lp_head = (ViewGroup.MarginLayoutParams) imgHead.getLayoutParams();
        headMeasureHeight = imgHead.getMeasuredHeight();
        headMeasureWidth = imgHead.getMeasuredWidth();
        headBottomMargin = lp_head.bottomMargin;
        headMoveDistance = getHeadMoveDistance();
    }

    /**
     * Re-runs init so every cached value matches the current layout, then sets the intro height to
     * the vertical distance from the intro's top to gbView's top. Until this runs,
     * introMeasureHeight stays 0 and setIntroLayout sets the intro to zero height at any value.
     */
    public void measureIntroHeightByAbove(GradeButtonsView gbView) {
        init();
        introMeasureHeight = distanceY(lIntro, gbView);
    }

    private int getHeadMoveDistance() {
        return distanceY(imgHead, headShadow);
    }

    // bottomView在topView下方，计算出bottomView.y-topView.y
    public static int distanceY(View vTop, View vBottom) {
        // One array is reused for both lookups; index 1 holds the view's top edge Y on screen. The
        // result is negative when vBottom actually sits above vTop.
        int[] location = new int[2];
        vBottom.getLocationOnScreen(location);
        int bottomY = location[1];
        vTop.getLocationOnScreen(location);
        int topY = location[1];
        return (bottomY - topY);
    }

    private void setContentLayout(float value) {
        ViewGroup.MarginLayoutParams lp_content = (ViewGroup.MarginLayoutParams) lContent.getLayoutParams();
        // Only an exact 1 switches to WRAP_CONTENT, so the fully moved content sizes itself to its
        // children rather than to the interpolated height.
        if (value == 1) {
            lp_content.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            lp_content.height = (int) (contentMeasureHeight + contentMoveDistance * value);
        }

        // The top margin shrinks linearly from contentTopMargin at 0 to 0 at 1.
        lp_content.topMargin = (int) (contentTopMargin * (1 - value));
        lContent.setLayoutParams(lp_content);
    }

    /**
     * 获取当前layout下所有子view的测量高度
     * @param layout
     * @return
     */
    private int getChildrenMeasureHeight(LinearLayout layout){
        // Both MeasureSpecs of 0 mean UNSPECIFIED, so each child reports its unconstrained height.
        layout.measure(0, 0);
        int childrenHeight = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // GONE children are skipped. In a vertical layout, heights and margins add up, and a
            // non-empty LinearLayout child is summed recursively; a TagsLayout adds only its
            // margins. Example: children of 40 px with margins 8 and 8, plus 60 px, give 116. Each
            // child's params must be MarginLayoutParams or the cast throws.
            if (child.getVisibility() != View.GONE) {
                if (layout.getOrientation() == LinearLayout.VERTICAL) {// 为竖直
                    if (!(child instanceof TagsLayout)) {// 除flowLayout
                        if((child instanceof LinearLayout) && ((LinearLayout) child).getChildCount() > 0 ) {
                            childrenHeight += getChildrenMeasureHeight((LinearLayout) child);
                        } else {
                            childrenHeight += child.getMeasuredHeight();
                        }

                    }
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    childrenHeight += lp.topMargin + lp.bottomMargin;
                } else {
                    // A horizontal row is as tall as its tallest child plus that child's margins;
                    // a TagsLayout is left out entirely here, margins included.
                    if (!(child instanceof TagsLayout)) {// 除flowLayout
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        int childHeight = 0;
                        if((child instanceof LinearLayout)) {
                            childHeight = getChildrenMeasureHeight((LinearLayout) child);
                        } else {
                            childHeight = child.getMeasuredHeight();
                        }
                        childrenHeight = Math.max(childrenHeight, childHeight + lp.topMargin + lp.bottomMargin);
                    }
                }
            }
        }
        return childrenHeight;
    }

    /**
     * 计算下面多余空白view占据的高度
     *
     * @param lHead
     * @param gradeButtonsView
     * @return
     */
    public int getFillViewHeight(LinearLayout lHead, GradeButtonsView gradeButtonsView, LinearLayout lExpand) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        ViewGroup.MarginLayoutParams lp_gradeBtns = (ViewGroup.MarginLayoutParams) gradeButtonsView.getLayoutParams();
        // Frame height minus the title bar, the head, the grade buttons with their margins, and
        // the summed children of lExpand. The result goes negative when these parts are taller
        // than the frame.
        int height = rect.height()
                - titleBarMeasureHeight
                - lHead.getMeasuredHeight()
                - (gradeButtonsView.getMeasuredHeight() + lp_gradeBtns.topMargin + lp_gradeBtns.bottomMargin)
                - getChildrenMeasureHeight(lExpand);
        return height;
    }

    /**
     * 计算下面多余空白view占据的高度
     *
     * @param lHead
     * @param contentAppendView
     * @return
     */
    public int getFillViewHeight(LinearLayout lHead, View contentAppendView, LinearLayout lExpand) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // contentAppendView must be a LinearLayout, because it is cast for the child sum below;
        // lExpand counts only by its own measured height here.
        contentAppendView.measure(0, 0);
        int height = rect.height()
                - titleBarMeasureHeight
                - lHead.getMeasuredHeight()
                - getChildrenMeasureHeight((LinearLayout) contentAppendView)
                - lExpand.getMeasuredHeight();
        return height;
    }

    private void setImgHead(float value) {
        // For example, if the head is 240 px, INACCURACY is 90, headMoveDistance is 300 and
        // contentTopMargin is 60, then at value 1 the head is 150 px and the bottom margin drops
        // by 300 - 60 - 45 = 195.
        int INACCURACY = DeviceUtil.dp2px(activity, INACCURACY_DP);
        ViewGroup.MarginLayoutParams lp_head = (ViewGroup.MarginLayoutParams) imgHead.getLayoutParams();
        lp_head.height = (int) (headMeasureHeight - INACCURACY * value);
        lp_head.width = (int) (headMeasureWidth - INACCURACY * value);
        // INACCURACY/2 is integer division, so an odd pixel count rounds down.
        float margin = headMoveDistance - contentTopMargin - INACCURACY/2;
        lp_head.bottomMargin = (int) (headBottomMargin - margin * value);
        imgHead.setLayoutParams(lp_head);

        // The shadow takes the same size as the head, but its margin is left alone.
        ViewGroup.LayoutParams lp_shadow = headShadow.getLayoutParams();
        lp_shadow.height = (int) (headMeasureHeight - INACCURACY * value);
        lp_shadow.width = (int) (headMeasureWidth - INACCURACY * value);
        headShadow.setLayoutParams(lp_shadow);
    }

    private void setIntroLayout(float value) {
        ViewGroup.LayoutParams lp_intro = lIntro.getLayoutParams();
        // The intro collapses linearly from its measured height at 0 to 0 at 1.
        lp_intro.height = (int) (introMeasureHeight * (1 - value));
        lIntro.setLayoutParams(lp_intro);
    }

    private void setScrollMargin(float value){
        ViewGroup.MarginLayoutParams lp_scroll = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        // The scroll view is pushed down by 0 at value 0 and by the full title bar height at 1.
        lp_scroll.topMargin = (int) (titleBarMeasureHeight * value);
        scrollView.setLayoutParams(lp_scroll);
    }

    /**
     * Applies one progress value to all four views; nothing clamps it, so values outside 0 to 1
     * extrapolate every size and margin.
     */
    public void expand(float value) {
        setContentLayout(value);
        setImgHead(value);
        setIntroLayout(value);
        setScrollMargin(value);
    }
}
