package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of the submit page's price detail: a title on the left and an amount on the right. The
 * original price shows as it is ("¥199"); every other line is a deduction ("-¥20"), the gold card
 * rebate in red.
 */
public class SubmitOrderPriceDetailItemView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvPrice;

    public SubmitOrderPriceDetailItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padV = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padV, 0, padV);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(13);
        tvTitle.setTextColor(Color.parseColor("#666666"));
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvPrice = new TextView(context);
        tvPrice.setTextSize(13);
        addView(tvPrice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPriceItemData(String title, String price, boolean isOriginalPrice, boolean isRebate) {
        tvTitle.setText(title);
        String amount = TextUtils.isEmpty(price) ? "0" : price;
        tvPrice.setText(isOriginalPrice ? "¥" + amount : "-¥" + amount);
        tvPrice.setTextColor(Color.parseColor(isRebate ? "#ff4f4f" : isOriginalPrice ? "#333333" : "#be865d"));
    }
}
