/*
 * Measures and lays out the children in two passes that must wrap the same way. onMeasure walks
 * the visible children, counting lines and summing the heights of the first maxLine rows. onLayout
 * walks them again, placing each child and parking any child past maxLine in a zero rect. Both
 * passes skip GONE children and wrap only when the row already holds a child, so a child wider
 * than the row still gets a line of its own. The layout-param overrides make every child carry
 * MarginLayoutParams, which both passes cast to.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The remark tags of the submit order page: children placed left to right and wrapped onto the
 * next line, at most {@link #maxLine} lines shown (1 collapsed, 100 expanded; the callers switch
 * it). After each measure {@link #moreThanSingle} tells whether the children need more than one
 * line, so the callers know whether to offer "show more". Children keep their margins.
 */
public class TagGridLayout extends ViewGroup {

    public int maxLine = 1;
    public boolean moreThanSingle;

    public TagGridLayout(Context context) {
        this(context, null);
    }

    public TagGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int line = 1;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!unbounded && x > 0 && x + w > maxWidth) {
                line++;
                // The finished row's height counts only while that row is within maxLine. With
                // maxLine 1, row 1 is added when line reaches 2, and later rows are not.
                if (line - 1 <= maxLine) {
                    height += rowHeight;
                }
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // Children past maxLine are still measured but add neither width nor height.
            if (line <= maxLine) {
                widest = Math.max(widest, x);
                rowHeight = Math.max(rowHeight, h);
            }
        }
        // Adds the last open row. If that row lies past maxLine, rowHeight is still 0 from the
        // reset.
        height += rowHeight;
        // Set by any wrap, whatever maxLine is, so a collapsed view still reports that more lines
        // exist.
        moreThanSingle = line > 1;
        // A bounded width uses the whole spec size, not the widest row.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the view's own coordinates, matching the wrap test used in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int line = 1;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + lp.leftMargin + w + lp.rightMargin > maxRight) {
                line++;
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // line never decreases, so once it passes maxLine every later child is parked as well.
            if (line > maxLine) {
                // Lines past maxLine are not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + w, top + h);
            // Includes the right margin, so the next child's left margin comes after it.
            x = left + w + lp.rightMargin;
            rowHeight = Math.max(rowHeight, h + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
