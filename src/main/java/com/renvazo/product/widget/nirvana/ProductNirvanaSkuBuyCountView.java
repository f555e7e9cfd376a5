/*
 * Keeps a buy count and redraws three text cells from it after every change. The minus and plus
 * clicks change the count by one, within 1 and the max. Lowering the max pulls the count down.
 * Locking disables both buttons, and disabled buttons are dimmed.
 */
package com.renvazo.product.widget.nirvana;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Buy count stepper of the sku panel: "-", the count, "+". The count stays between 1 and the max
 * buy count (0 when nothing can be bought); setEnableed(false) locks both buttons.
 */
public class ProductNirvanaSkuBuyCountView extends LinearLayout {

    private final TextView mMinusTv;
    private final TextView mCountTv;
    private final TextView mPlusTv;
    /**
     * Starts at 1 with a max of 99 until setMaxBuyCount is called.
     */
    private int mBuyCount = 1;
    private int mMaxBuyCount = 99;
    private boolean mEnabled = true;

    public ProductNirvanaSkuBuyCountView(Context context) {
        this(context, null);
    }

    public ProductNirvanaSkuBuyCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusTv = makeButton(context, "-");
        // The count is built like the buttons but has no click listener.
        mCountTv = makeButton(context, "1");
        mPlusTv = makeButton(context, "+");
        mMinusTv.setOnClickListener(v -> changeBuyCount(-1));
        mPlusTv.setOnClickListener(v -> changeBuyCount(1));
        updateViews();
    }

    private TextView makeButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // A 28dp minimum width, converted to pixels with the display density.
        tv.setMinWidth((int) (28 * context.getResources().getDisplayMetrics().density));
        tv.setTextColor(0xFF333333);
        addView(tv);
        return tv;
    }

    public int getBuyCount() {
        return mBuyCount;
    }

    public void setEnableed(boolean enabled) {
        mEnabled = enabled;
        updateViews();
    }

    public void setMaxBuyCount(int maxBuyCount) {
        // A negative max becomes 0. For example, a count of 8 with a new max of 5 becomes 5, and
        // with a max of 0 the count stays 1 while both buttons turn off.
        mMaxBuyCount = Math.max(0, maxBuyCount);
        if (mBuyCount > mMaxBuyCount) {
            mBuyCount = Math.max(1, mMaxBuyCount);
        }
        updateViews();
    }

    private void changeBuyCount(int delta) {
        int count = mBuyCount + delta;
        // Steps that are locked or fall outside 1..max are ignored, e.g. plus at count 5 with max
        // 5.
        if (!mEnabled || count < 1 || count > mMaxBuyCount) {
            return;
        }
        mBuyCount = count;
        updateViews();
    }

    private void updateViews() {
        mCountTv.setText(String.valueOf(mBuyCount));
        // Minus is usable above 1, and plus is usable below the max, while not locked.
        mMinusTv.setEnabled(mEnabled && mBuyCount > 1);
        mPlusTv.setEnabled(mEnabled && mBuyCount < mMaxBuyCount);
        // Disabled buttons are drawn at 30% opacity.
        mMinusTv.setAlpha(mMinusTv.isEnabled() ? 1f : 0.3f);
        mPlusTv.setAlpha(mPlusTv.isEnabled() ? 1f : 0.3f);
    }
}
