/*
 * Lays child views out left to right in rows, starting a new row when the next child plus its
 * margins would pass the available width, and shows at most maxLine rows. The limit is 2 rows by
 * default and 100 once setExpand(true) is called. onMeasure sizes the group to the rows that fit
 * and sets moreThanTag when a child falls past the last allowed row. onLayout rebuilds the rows
 * from the measured sizes and places children in the first maxLine rows. The flag is never cleared
 * during measuring; only restore() resets it. Children must carry MarginLayoutParams, which
 * generateLayoutParams supplies for views inflated from XML.
 */
package com.renvazo.search.widgets.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class YimeiGridLayout extends ViewGroup {

    /**
     * 默认显示的最多行数
     */
    private int maxLine = 2;

    /**
     * Set true by onMeasure when a visible child would start a row beyond maxLine; it stays true
     * until restore() is called.
     */
    public boolean moreThanTag = false;

    /**
     * Expanded mode uses 100 as the row limit, and isExpand detects it by comparing against that
     * same value, so both must change together.
     */
    public void setExpand(boolean expand) {
        maxLine = expand?100:2;
    }

    public boolean isExpand(){
        return maxLine == 100;
    }


    public YimeiGridLayout(Context context) {
        this(context, null);
    }

    public YimeiGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YimeiGridLayout(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void restore(){
        moreThanTag = false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineNum = 1;//默认第一行
        int cCount = this.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = this.getChildAt(i);
            // Every child is measured, including GONE ones, before visibility is checked.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child.getVisibility() == GONE) {
                // A GONE last child skips the row-closing step further down because of the
                // continue, so the open row's width and height are added here instead.
                if (i == cCount - 1) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    height += lineHeight;
                }
                continue;
            }
            // Throws ClassCastException if a child's params are not MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp
                    .bottomMargin;
            // Example: with a width of 300, a row already holding 250 and a child of 80 gives 330,
            // which wraps. The previous row's height is banked and the child opens row 2 at width
            // 80.
            int tempWidth = lineWidth + childWidth;
            if (tempWidth > measuredWidth) {//换行
                maxWidth = Math.max(maxWidth, lineWidth);//比较一行中的总宽度
                height += lineHeight;
                //重新计算下一行宽度、高度、行数
                lineWidth = childWidth;
                lineHeight = childHeight;
                lineNum++;
            } else {
                lineWidth = tempWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            //校验行数，如果不超过最多行数
            if(lineNum > maxLine) {
                moreThanTag = true;
                break;
            }

            // The last visible child closes the final row, because nothing after it will trigger a
            // wrap.
            if (i == cCount - 1) {
                maxWidth = Math.max(maxWidth, lineWidth);
                height += lineHeight;
            }
        }
        // EXACTLY takes the parent's size as is; other modes report the widest row and the summed
        // row heights.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ?
                measuredWidth : maxWidth, heightMode == MeasureSpec.EXACTLY ?
                measuredHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from the measured sizes. Like onMeasure, this pass skips GONE children
        // when deciding where a row breaks.
        List<List<View>> mAllViews = new ArrayList<List<View>>();
        List<Integer> mLineHeight = new ArrayList<Integer>();

        // Rows break against the final laid-out width rather than the measure spec, so they match
        // onMeasure only when those widths agree.
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 记录LineHeight
                mLineHeight.add(lineHeight);
                // 记录当前行的Views
                mAllViews.add(lineViews);
                // 重置行的宽高
                lineWidth = 0;
                // The new row's height starts from this child, including margins, and lineWidth is
                // rebuilt from zero by the addition below.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // 重置View的集合
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 记录最后一行
        mLineHeight.add(lineHeight);
        // The last row is always recorded, so with no visible children one empty row is still
        // stored.
        mAllViews.add(lineViews);

        int left = 0;
        int top = 0;
        // 得到总行数
        int lineNums = mAllViews.size();

        // Only the first min(maxLine, rows) rows are positioned; children in later rows get no
        // layout call in this pass.
        for (int i = 0; i < Math.min(maxLine, lineNums); i++) {
            // 每一行
            lineViews = mAllViews.get(i);
            // 当前行的最大高度
            lineHeight = mLineHeight.get(i);

            // 遍历当前行所有的View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are not positioned and add no width; they were left out of the
                // rows above as well.
                if(child.getVisibility() == GONE){
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Example: a row at left 0 with a child of width 50 and margins of 8 on each side
                // gives lc 8 and rc 58, and the next child starts from left 66.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth()  + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
            // Each row moves down by its tallest child's height, margins included.
            top += lineHeight;
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning MarginLayoutParams for XML children is what makes the casts in onMeasure and
        // onLayout succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
