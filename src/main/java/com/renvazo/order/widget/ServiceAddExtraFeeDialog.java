/*
 * Builds the form in code, which setExtraFeeData may fill beforehand. The confirm button runs
 * confirm, which trims both fields and passes them to check. If check returns an error, it is
 * shown as a toast and the dialog stays open. Otherwise the dialog is dismissed and the listener
 * gets the trimmed text, the amount as the typed string rather than a parsed number.
 */
package com.renvazo.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvazo.base.order.model.ExtraFeeInfoEntity;

import java.math.BigDecimal;

/**
 * Adds an extra fee to a service of an order: what it is for and how much. An extra fee the
 * service already has fills the form. "确定" hands the description and the amount (as typed, a
 * positive number of yuan with at most two decimals) to the listener, which sends them.
 */
public class ServiceAddExtraFeeDialog extends Dialog {

    public interface OnConfirmClickListener {
        void onConfirm(String extraFeeDesc, String extraFeePrice);
    }

    private final EditText etDesc;
    private final EditText etPrice;
    private OnConfirmClickListener listener;

    public ServiceAddExtraFeeDialog(Context context) {
        super(context);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView title = new TextView(context);
        title.setText("添加附加费");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        etDesc = new EditText(context);
        etDesc.setHint("附加费说明");
        root.addView(etDesc);
        etPrice = new EditText(context);
        etPrice.setHint("附加费金额（元）");
        // This only narrows the keyboard; check still validates whatever text the field holds.
        etPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(etPrice);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", "#999999");
        TextView confirm = button(context, "确定", "#be865d");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** Fills the form with the fee the service has already, if any. */
    public void setExtraFeeData(ExtraFeeInfoEntity info) {
        if (info == null) {
            return;
        }
        etDesc.setText(info.getExtraFeeDesc());
        // A price of zero or below leaves the amount field empty rather than showing 0.
        if (info.getExtraFeePrice() > 0) {
            // Stripping trailing zeros and printing in plain notation turns 12.50 into "12.5" and
            // 30.0 into "30" rather than "3E+1".
            etPrice.setText(BigDecimal.valueOf(info.getExtraFeePrice()).stripTrailingZeros().toPlainString());
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    /** The error to show for a form, or null when it may be sent. */
    static String check(String desc, String price) {
        // isEmpty is true for null as well; confirm passes trimmed text, so a description of only
        // spaces counts as empty.
        if (TextUtils.isEmpty(desc)) {
            return "请填写附加费说明";
        }
        // The whole string must be digits with at most two decimals, so "1.234", ".5", "5." and
        // "-3" fail. The sign test then rejects "0" and "0.00", which the pattern lets through, so
        // new BigDecimal only ever sees text the pattern has accepted.
        if (price == null || !price.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(price).signum() <= 0) {
            return "请填写正确的附加费金额";
        }
        return null;
    }

    private void confirm() {
        String desc = etDesc.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String error = check(desc, price);
        if (error != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed before the listener runs, so whatever the listener does happens
        // with it already closed.
        dismiss();
        if (listener != null) {
            listener.onConfirm(desc, price);
        }
    }

    private static TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private static int dp(Context context, float value) {
        // Same rounding dp-to-pixel conversion as above: 20 dp at density 2.75 is 55 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
