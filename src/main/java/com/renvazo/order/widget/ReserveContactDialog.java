/*
 * Lays out a title, an explanation and two equal-width buttons in code and sets them as the
 * dialog's content. Both buttons dismiss the dialog, and only the call button then runs the
 * callback stored by setMobileClickCall.
 */
package com.renvazo.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import kotlin.jvm.functions.Function0;

/**
 * Shown instead of the reservation flow for orders that are reserved by talking to the shop: it
 * says so and offers a call button; the caller decides how the call is placed.
 */
public class ReserveContactDialog extends Dialog {

    /**
     * Stays null until setMobileClickCall sets it; a press of the call button while it is null
     * only closes the dialog.
     */
    private Function0<?> mobileClickCall;

    public ReserveContactDialog(Context context) {
        super(context);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is half the rest, with integer division: 45 px of padding leaves 22
        // px below the buttons.
        root.setPadding(pad, pad, pad, pad / 2);

        TextView title = new TextView(context);
        title.setText("联系商家预约");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText("该订单需要与商家电话沟通预约时间，请联系商家进行预约。");
        content.setTextSize(14);
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(0, pad / 2, 0, pad);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", "#999999");
        TextView call = button(context, "拨打电话", "#be865d");
        // Zero width with weight 1 each makes the two buttons split the row evenly, each 44 dp
        // tall.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(call, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the callback runs with it already closed.
                dismiss();
                if (mobileClickCall != null) {
                    mobileClickCall.invoke();
                }
            }
        });
    }

    /** What the call button does. */
    public void setMobileClickCall(Function0<?> call) {
        // Replaces any earlier callback; passing null makes the call button only close the dialog.
        this.mobileClickCall = call;
    }

    /**
     * Plain centred text serving as a button; color is a hex string for Color.parseColor, which
     * throws on one it can't parse.
     */
    private static TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private static int dp(android.content.Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
