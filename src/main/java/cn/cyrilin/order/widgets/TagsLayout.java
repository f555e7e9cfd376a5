/*
 * Lays out tag chips in wrapping rows. setData replaces the children with one TextView per tag.
 * onMeasure sizes the view by running the same wrap rule that onLayout then uses to place each
 * chip, so both must keep the same spacing and row-break test. onLayout uses the child sizes
 * measured in onMeasure, and after placing them it reports the view's measured size to the
 * observer, if one is set.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.order.model.CommentTag;

/**
 * A flow layout of comment tags: each tag is a text chip, placed left to right and wrapped onto
 * the next line when the row is full. After each layout the observer gets the measured size.
 */
public class TagsLayout extends ViewGroup {
    /**
     * Used for the horizontal gap between chips and for the vertical gap between rows; dp()
     * converts it to pixels, so at density 2 it becomes 16 px.
     */
    private static final int SPACING_DP = 8;

    public interface OnLayoutObserver {
        void callback(int measuredWidth, int measuredHeight);
    }

    /**
     * Optional; when null, onLayout skips the callback.
     */
    private OnLayoutObserver observer;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutObserver(OnLayoutObserver observer) {
        this.observer = observer;
    }

    /** Shows one chip per tag, the checked ones highlighted. */
    public void setData(CommentTag[] tags) {
        // Clearing first makes repeated calls replace the chips rather than add to them; a null
        // array leaves the layout empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // Each chip gets 6 dp of padding above and below and 12 dp at the sides.
        int pad = dp(6);
        for (CommentTag tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag.name);
            chip.setGravity(Gravity.CENTER);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            chip.setPadding(pad * 2, pad, pad * 2, pad);
            // Only the value 1 marks a chip as selected; any other value leaves it unselected.
            chip.setSelected(tag.isChecked() == 1);
            addView(chip);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so rows never break and every chip sits on
        // one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int spacing = dp(SPACING_DP);
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test puts an over-wide chip alone on its own row instead of leaving an
            // empty row before it.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // x also counts the gap after the chip, so widest subtracts one spacing. For example,
            // with chips 100 and 60 px wide, 16 px spacing and a 170 px limit, the first chip
            // brings x to 116; the second chip would reach 176, so it wraps and widest stays 100.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // A bounded width uses the full spec size, which already includes padding; only the
        // unbounded case adds padding to the content width.
        int width = unbounded ? widest : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width + (unbounded ? getPaddingLeft() + getPaddingRight() : 0), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is relative to this view's own left, because children are laid out in
        // local coordinates.
        int maxRight = r - l - getPaddingRight();
        int spacing = dp(SPACING_DP);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as onMeasure, now counted from the left padding, so chips fall on
            // the rows that the measured height allowed for.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        if (observer != null) {
            observer.callback(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
