package com.renvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The limit tips under a product row (promotion or booking limits): one line of text a tip,
 * hidden when there is none.
 */
public class ProductReserveLimitTipView extends LinearLayout {

    public ProductReserveLimitTipView(Context context) {
        this(context, null);
    }

    public ProductReserveLimitTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void fillData(List<String> tips) {
        removeAllViews();
        if (tips == null || tips.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (String tip : tips) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(11);
            tv.setTextColor(0xFFF1A162);
            tv.setText(tip);
            addView(tv);
        }
    }
}
