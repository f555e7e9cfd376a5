/*
 * Lays out children in wrapped rows with a fixed 8 dp gap between chips and between rows.
 * onMeasure and onLayout walk the children with the same wrapping rule, so they break lines at the
 * same chips as long as the layout width is at least the measured one. setData only replaces the
 * children and leaves the next measure and layout to place them. GONE children take no space in
 * either pass.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvazo.comment.domain.CommentTag;

/**
 * The tags of a comment as rounded chips that flow from left to right and wrap onto new lines.
 * After each measure the observer (if any) is told the measured size, so a form can fit the space
 * left below it.
 */
public class TagsLayout extends ViewGroup {

    /** Told the size this layout measured itself to. */
    public interface OnLayoutObserver {
        void callback(int measuredWidth, int measuredHeight);
    }

    /**
     * The gap in pixels, used both between chips on a line and between lines; it is computed once
     * from the density.
     */
    private final int mSpacing;
    private OnLayoutObserver mObserver;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    public void setOnLayoutObserver(OnLayoutObserver observer) {
        mObserver = observer;
    }

    /** Shows one chip per tag, replacing any shown before. */
    public void setData(CommentTag[] tags) {
        removeAllViews();
        // A null array only clears the chips, and null entries inside the array are skipped.
        if (tags == null) {
            return;
        }
        for (CommentTag tag : tags) {
            if (tag == null) {
                continue;
            }
            TextView chip = new TextView(getContext());
            chip.setText(tag.name);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Text and border share this colour, with a 1 dp stroke and a 12 dp corner radius.
            chip.setTextColor(Color.parseColor("#BD9E5E"));
            chip.setPadding(dp(10), dp(4), dp(10), dp(4));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(12));
            bg.setStroke(dp(1), Color.parseColor("#BD9E5E"));
            chip.setBackground(bg);
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Only the chips present now are changed; chips added by a later setData are not updated.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing wraps, so all chips go on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild passes the parent's specs, less padding, to each chip, so a
            // wrap-content chip measures to its text.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A chip wraps only when its line already holds one, so a chip wider than available
            // still gets a line of its own. Example with available 300 and gap 22: after chips 120
            // and 120, lineWidth is 262. Adding a chip of 100 gives 262 + 22 + 100 = 384 > 300, so
            // that chip starts a new line.
            if (lineWidth > 0 && lineWidth + mSpacing + w > available) {
                height += lineHeight + mSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap is added only between chips, never before the first chip of a line.
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds the last line, which the loop never closes. With no visible children, height and
        // usedWidth stay 0, so only padding remains.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // resolveSize keeps the wanted size under UNSPECIFIED, caps it at an AT_MOST limit and
        // uses the given size for EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int measuredHeight = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, measuredHeight);
        // Called on every measure pass, which can happen several times per layout, each time with
        // that pass's measured size.
        if (mObserver != null) {
            mObserver.callback(width, measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given at layout rather than the measure spec, using the
        // same test as onMeasure.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        // Lines start at the top padding; y then grows by the tallest chip of each line plus the
        // gap.
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + mSpacing + w > available) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            if (x > 0) {
                x += mSpacing;
            }
            // Chips are top-aligned within their line, so a shorter chip is not centred against
            // the tallest one.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Rounds to the nearest pixel: 8 dp at density 3 is 8 × 3 + 0.5 = 24.5, truncated to 24.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
