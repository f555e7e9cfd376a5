package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvazo.order.R;
import com.renvazo.order.data.protocol.SubmitOrderPriceInfo;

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

    /**
     * Shows the number of items and the price to pay now: the down payment when the order is paid
     * in stages, else the payable fee of the whole order.
     */
    public void setBottomViewData(SubmitOrderPriceInfo orderPrice, int count) {
        tvCount.setText("共" + count + "件");
        String payable = orderPrice.getPayableFee();
        if (orderPrice.isPayStage() && orderPrice.getDownPayment().getPayableFee() != null) {
            payable = String.format(Locale.CHINA, "%.2f", orderPrice.getDownPayment().getPayableFee());
        }
        tvPrice.setText("合计：¥" + (payable == null ? "0.00" : payable));
    }

    private static int dp(android.content.Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
