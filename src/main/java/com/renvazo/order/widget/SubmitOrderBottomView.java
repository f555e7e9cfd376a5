package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvazo.order.R;

import java.util.Locale;

/**
 * The bottom bar of the submit order page: how many items, the price to pay, and the submit
 * button (id sv_submit_bottom_view, which the page binds its submit click to).
 */
public class SubmitOrderBottomView extends LinearLayout {

    private final TextView tvCount;
    private final TextView tvPrice;
    private final TextView tvSubmit;

    public SubmitOrderBottomView(Context context) {
        this(context, null);
    }

    public SubmitOrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);

        tvCount = new TextView(context);
        tvCount.setTextSize(13);
        tvCount.setTextColor(Color.parseColor("#999999"));
        tvCount.setPadding(dp(context, 15), 0, dp(context, 8), 0);
        addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvPrice = new TextView(context);
        tvPrice.setTextSize(16);
        tvPrice.setTextColor(Color.parseColor("#f1a162"));
        addView(tvPrice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvSubmit = new TextView(context);
        tvSubmit.setId(R.id.sv_submit_bottom_view);
        tvSubmit.setText("提交订单");
        tvSubmit.setTextSize(16);
        tvSubmit.setTextColor(Color.WHITE);
        tvSubmit.setGravity(Gravity.CENTER);
        tvSubmit.setBackgroundColor(Color.parseColor("#be865d"));
        addView(tvSubmit, new LayoutParams(dp(context, 120), dp(context, 50)));
    }

    /** Shows the price of the whole order and the number of items in it. */
    public void setBottomViewData(double orderPrice, int count) {
        tvCount.setText("共" + count + "件");
        tvPrice.setText("合计：¥" + String.format(Locale.CHINA, "%.2f", orderPrice));
    }

    private static int dp(android.content.Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
