/*
 * Builds a white dialog entirely in code that asks the user to agree to authorisation before an
 * order is submitted again. The constructor lays out a title, a message and two equal-width
 * buttons, then wires the handlers. Both buttons close the dialog, and only the agree button also
 * runs call. Any dismissal goes through the one dismiss listener, whether it comes from a button
 * or the back key, so dismissCall runs each time.
 */
package com.renvazo.order.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import kotlin.jvm.functions.Function0;

/**
 * 开通授权弹框: shown when submitting an order is refused because the user has not given the
 * authorisation the order needs (api code 102223). Agreeing runs {@code call} (the caller submits
 * again); however the dialog goes away, {@code dismissCall} runs, so the caller may show it again.
 */
public class SubmitOrderAuthDialog extends Dialog {

    /**
     * Runs after an agree tap. If it is null, agreeing only closes the dialog.
     */
    private final Function0<?> call;
    /**
     * Invoked from the dismiss listener on each dismissal. A null value is skipped.
     */
    private final Function0<?> dismissCall;

    public SubmitOrderAuthDialog(Activity context, Function0<?> call, Function0<?> dismissCall) {
        super(context);
        this.call = call;
        this.dismissCall = dismissCall;

        // 20dp converted to pixels. At density 3 this is 60px, so the bottom padding (half of it)
        // is 30px.
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView title = new TextView(context);
        title.setText("开通授权");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText("为保障您的服务与资金安全，下单前需要您同意授权，授权后将继续提交订单。");
        content.setTextSize(14);
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(0, pad / 2, 0, pad);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "暂不授权", "#999999");
        TextView agree = button(context, "同意授权", "#be865d");
        // Width 0 with weight 1 on both buttons splits the row into two equal halves, each 44dp
        // high.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so it is already gone when call starts the submit
                // again.
                dismiss();
                if (SubmitOrderAuthDialog.this.call != null) {
                    SubmitOrderAuthDialog.this.call.invoke();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SubmitOrderAuthDialog.this.dismissCall != null) {
                    SubmitOrderAuthDialog.this.dismissCall.invoke();
                }
            }
        });
    }

    private static TextView button(Activity context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 44dp at density
     * 2.625 is 115.5, which becomes 116.
     */
    private static int dp(android.content.Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
