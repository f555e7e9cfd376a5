/*
 * A flow layout that places its children left to right and wraps to a new row when the next child,
 * margins included, would pass the container width. onMeasure and onLayout each run the same
 * wrapping test, so the rows they count agree. Both stop at maxLine rows, and onMeasure records in
 * moreThanSingle whether children were left over. Every child is handled through
 * MarginLayoutParams, which the layout-params overrides guarantee.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectPostTagsView extends ViewGroup {

    /**
     * Upper limit on the rows that are measured and laid out. It is read on every pass, so a
     * change takes effect only after a new requestLayout.
     */
    public int maxLine = 100;
    /**
     * Set by onMeasure when the children need more than maxLine rows; callers can read it after
     * measuring.
     */
    public boolean moreThanSingle = false;


    public SelectPostTagsView(Context context) {
        this(context, null);
    }

    public SelectPostTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPostTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        // 保存容器宽高
        int width = 0, height = 0;
        // 每一行的宽高
        int lineWidth = 0, lineHeight = 0;

        // Starts at 1 even with no children. In that case the loop does nothing and the size is 0
        // x 0 unless a spec is EXACTLY.
        int lines = 1;
        moreThanSingle = false;


        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            // 默认子View的布局参数都是MarginLayoutParams
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // This cast holds because checkLayoutParams makes addView convert any other params
            // through generateLayoutParams.
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            // 子View的实际宽高
            int childWidth = childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Example with widthSize 300 and child widths 120, 120 and 100: the row grows to 120
            // and then 240, and 340 > 300 starts row 2 at 100, giving width 240. A first child
            // wider than widthSize also takes this branch, adding an empty first row and counting
            // it as a line.
            if (lineWidth + childWidth > widthSize) { // 折行了
                width = Math.max(width, lineWidth);
                height += lineHeight;
                // 重置
                lineWidth = childWidth;
                lineHeight = childHeight;

                lines += 1;

            } else {
                lineWidth += childWidth;
                // 取当前行childHeight高度最高的View为当前行model的宽高值
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // On overflow the loop stops before the last-view step, so height holds only the
            // completed first maxLine rows.
            if (lines > maxLine) {
                moreThanSingle = true;
                break;
            }

            // 最后一个View
            if (index == childCount - 1) {
                // The final row is added here because the wrap branch only adds a row when the
                // next one begins.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // 如果宽度的测量模式是精确模式，重置宽度
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        // 如果高度的测量模式是精确模式，重置高度
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;

        // Padding is not added on either axis; only child sizes and margins count.
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rows are rebuilt from the measured sizes rather than kept from onMeasure, using the
        // current laid-out width.
        List<List<View>> allLinesViews = new ArrayList<>(); // 用于记录每一行的view
        List<Integer> lineHeights = new ArrayList<>(); // 用于记录每一行view的最大高度
        // 该容器的宽度
        int sumWidth = getWidth();
        // 当前行的view
        List<View> lineViews = new ArrayList<>();
        // 当前行已占用的宽度
        int lineWidthCount = 0;
        // 当前行的最大高度
        int lineHeightMax = 0;

        // 获取子view的数量
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            // Same test as in onMeasure, so a first child wider than the container likewise closes
            // an empty row of height 0 here.
            if (w + lineWidthCount + lp.leftMargin + lp.rightMargin > sumWidth) { // 说明已经超出换行
                // 记录这一行所有的View以及最大高度
                lineHeights.add(lineHeightMax);
                allLinesViews.add(lineViews);
                // 重置我们的行宽和行最大高度
                lineWidthCount = 0;
                lineViews = new ArrayList<>();
                // 新一行的高度从当前view开始
                lineHeightMax = h + lp.topMargin + lp.bottomMargin;
            }
            lineViews.add(childView);
            lineWidthCount += w + lp.leftMargin + lp.rightMargin;
            lineHeightMax = Math.max(lineHeightMax, h + lp.topMargin + lp.bottomMargin);
        }
        // 将最后一行的view以及最大高度添加到list中
        lineHeights.add(lineHeightMax);
        allLinesViews.add(lineViews);
        // 设置子view的位置
        // 记录当前的top值
        int top = 0;
        // 记录所有行的数量
        int numLines = allLinesViews.size();
        // Rows past maxLine are not placed in this pass, which matches the height onMeasure
        // reported.
        for (int i = 0; i < Math.min(maxLine, numLines); i++) {
            // 每一行所有的子view
            List<View> lineViews2 = allLinesViews.get(i);
            // 每一行view最大高度
            int lineHeight = lineHeights.get(i);

            int left = 0;
            for (int j = 0; j < lineViews2.size(); j++) {
                View child = lineViews2.get(j);
                // GONE children are skipped only when placing; both wrapping passes still count
                // their measured size and margins.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Each child starts after the previous child's right margin plus its own left
                // margin. Rows begin at x 0 and y 0, ignoring padding.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                // 为子View进行定位
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.rightMargin +
                        lp.leftMargin;

            }
            // The row's height is its tallest child including vertical margins, so shorter
            // children sit at the row top.
            top += lineHeight;
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get margin params read from their XML attributes, which keeps the
        // casts above valid.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are copied when present; other params keep only width and height, with zero
        // margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

}
