/*
 * Lays out children left to right in rows, wrapping to a new row when the next child would exceed
 * the available width, centring each row horizontally and stopping after maxLine rows. onMeasure
 * adds up child widths and heights with their margins to report a wrap-content size, and sets
 * moreThanSingle when the row limit is passed. onLayout repeats the row split from the measured
 * sizes, records rows and their heights in mAllViews and mLineHeight, then positions the children.
 * Children must carry MarginLayoutParams, which generateLayoutParams provides for children
 * inflated from XML.
 */
package com.renvazo.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectFavItemGridLayout extends LinearLayout {

    /**
     * Rows beyond this count are left out of the measured height and are not laid out.
     */
    public int maxLine = 100;
    public boolean moreThanSingle = false; // 需要显示的行数超过maxLine时为true
    
    public SelectFavItemGridLayout(Context context) {
        this(context, null);
    }

    public SelectFavItemGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFavItemGridLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width bound is the wrap limit for rows, whatever the width mode.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        // Starts at one row and rises on each wrap, so the limit check below fires on the wrap
        // that would begin row maxLine + 1.
        int row = 1;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量每一个child的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 当前子空间实际占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // 当前子空间实际占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            /**
             * 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
             */
            if (lineWidth + childWidth > sizeWidth) {
                // Example: with sizeWidth 300 and four children each 90 wide including margins,
                // lineWidth is 270 after three; the fourth makes 360 > 300, so width becomes 270
                // and the fourth starts row two at 90.
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
                row++;
            } else { // 否则累加值lineWidth,lineHeight取最大高度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 如果需要显示的行数已经大于最大行数直接跳出循环，限制标签显示行数
            if (row > maxLine) {
                // Breaking here skips the last-child step below, so the height covers only the
                // rows completed before the limit.
                moreThanSingle = true;
                break;
            }

            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }

        // An EXACTLY spec wins over the computed size; for AT_MOST and UNSPECIFIED the content
        // size is reported, even when it exceeds an AT_MOST bound.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
                : height);
    }

    /**
     * 存储所有的View，按行记录
     */
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    /**
     * 记录每一行的最大高度
     */
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both lists are rebuilt on every layout pass, so they hold only the current arrangement.
        mAllViews.clear();
        mLineHeight.clear();

        // Uses the width the parent finally assigned, which can differ from the bound seen during
        // measuring.
        int width = getWidth();
        int childWidth = 0;
        int childHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // 开启换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // Uses the same width-plus-margins test as onMeasure, so for the same width both
                // passes split rows at the same children; GONE children also take part in the
                // split here, though they are skipped when positioned.
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);

        }
        // 记录最后一行
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);

        int line = mAllViews.size();
        int left = 0;
        int top = 0;

        // 得到总行数
        int lineNums = line;
        // 限制最大行数
        for (int i = 0; i < Math.min(maxLine, lineNums); i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);

            // set gravity center horizontal
            int childCout = 0;
            // 得到所有子view宽度值之和
            for (int li = 0; li < lineViews.size(); li++) {
                View child = lineViews.get(li);
                if(child.getVisibility() == GONE){
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                childCout += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Centres the row: for a width of 300 and a row totalling 160 including margins,
            // startX is (300 - 160) / 2 = 70, while a row wider than the layout starts at 0.
            int startX  = Math.max(width - childCout, 0)/2;
            int startY = 0;

            //再次遍历子view，对其进行定位
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }
                // 层叠拿到实际左边位置设定
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // left advances by each child's full width including margins, so children sit side
                // by side from the row start, and startX then shifts the whole row.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc + startX, tc + startY, rc + startX, bc + startY);

                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            left = 0;
            // Each row sits directly below the previous one, offset by that row's tallest child
            // plus its vertical margins.
            top += lineHeight;
        }

    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returns LinearLayout.LayoutParams, a MarginLayoutParams subtype, so the casts in
        // onMeasure and onLayout hold for children inflated from XML.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }
}
