/*
 * onMeasure and onLayout walk the children with the same wrapping rule, so both find the same
 * lines. onMeasure records how many lines all children need (read through getLines), the widest
 * shown line and the height of the shown lines; onLayout places each child and gives those past
 * maxLines a zero-size box. Both skip GONE children and count margins, so every child must carry
 * MarginLayoutParams, which the generateLayoutParams and checkLayoutParams overrides ensure.
 * setMaxLines and setNextLineMargin request a new layout so the result follows at once.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) out left to right, wrapping to a new line when a row is full. At most
 * maxLines lines are shown; children that would go on later lines are not laid out. getLines() tells
 * how many lines all children need, so callers can offer to expand.
 */
public class FixGridLayout extends ViewGroup {
    /**
     * setMaxLines keeps this at 1 or more.
     */
    private int maxLines = Integer.MAX_VALUE;
    /** Extra space between two lines. */
    private int nextLineMargin;
    /** Lines all children need at the last measure. */
    private int lines;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines < 1 ? 1 : maxLines;
        requestLayout();
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setNextLineMargin(int margin) {
        this.nextLineMargin = margin;
        requestLayout();
    }

    public int getLines() {
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width a line may use inside the padding.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // No width limit means nothing wraps: all children go on one line.
            available = Integer.MAX_VALUE;
        }
        int lineCount = 0;
        int x = 0;
        int lineHeight = 0;
        int shownHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is marked as used, so each child may measure as wide as a whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line starts at the first child and whenever the next child would overflow; x > 0
            // keeps a child wider than the row on a line of its own instead of leaving an empty
            // line before it.
            if (lineCount == 0 || (x > 0 && x + w > available)) {
                // The finished line's height and the gap after it count only if that line is
                // shown.
                if (lineCount > 0 && lineCount <= maxLines) {
                    shownHeight += lineHeight + nextLineMargin;
                }
                lineCount++;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            // Only shown lines decide the width.
            if (lineCount <= maxLines) {
                widest = Math.max(widest, x);
            }
        }
        // Adds the last shown line; when lines were cut, the gap already added after the last
        // shown line is taken back. With maxLines 2, three 40 px lines and a 10 px gap: 50 + 50 −
        // 10 = 90, i.e. 40 + 10 + 40.
        if (lineCount > 0 && lineCount <= maxLines) {
            shownHeight += lineHeight;
        } else if (lineCount > maxLines) {
            shownHeight -= nextLineMargin;
        }
        lines = lineCount;
        // EXACTLY takes the given width; otherwise the widest shown line plus padding, capped
        // below by an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // resolveSize lets an exact or at-most height spec override the content height.
        int height = resolveSize(Math.max(shownHeight, 0) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the width actually given to this view.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int line = 0;
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as in onMeasure, so children land on the lines that were measured.
            if (line == 0 || (x > 0 && x + w > available)) {
                if (line > 0) {
                    y += lineHeight + nextLineMargin;
                }
                line++;
                x = 0;
                lineHeight = 0;
            }
            if (line > maxLines) {
                // A zero-size box so a hidden child does not show at an earlier position.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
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
        // Margins are kept when the params already carry them.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes addView convert the params through generateLayoutParams, so the
        // MarginLayoutParams casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }
}
