package com.renvazo.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvazo.order.domain.OrderPrice;
import com.renvazo.order.domain.PrePayCardOrderPriceEntity;

import java.util.Locale;

/**
 * The prepaid card row of the submit order page: the card balance (or why the card can't be used)
 * and a check box to pay with it. The order price quote carries the card state
 * ({@link OrderPrice#userStoreCardModel}); without it the row hides itself.
 */
public class PrePayCardView extends LinearLayout {

    /** Told when the user switches paying with the prepaid card on or off. */
    public interface OnCheckedChangeListener {
        void checked(boolean checked);
    }

    private final TextView tvTitle;
    private final TextView tvInfo;
    private final CheckBox cbPrePay;
    private OnCheckedChangeListener listener;
    private boolean prePayEnable;
    private boolean updating;

    public PrePayCardView(Context context) {
        this(context, null);
    }

    public PrePayCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 15);
        setPadding(pad, dp(context, 12), pad, dp(context, 12));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setText("预付卡支付");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(14);
        tvInfo = new TextView(context);
        tvInfo.setTextColor(Color.parseColor("#999999"));
        tvInfo.setTextSize(12);
        texts.addView(tvTitle);
        texts.addView(tvInfo);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        cbPrePay = new CheckBox(context);
        addView(cbPrePay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cbPrePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prePayEnable = isChecked;
                if (!updating && listener != null) {
                    listener.checked(isChecked);
                }
            }
        });
    }

    /** Sets whether paying with the card is chosen, without telling the listener. */
    public void setPrePayEnable(boolean enable) {
        updating = true;
        prePayEnable = enable;
        cbPrePay.setChecked(enable);
        updating = false;
    }

    public boolean isPrePayEnable() {
        return prePayEnable;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the card state of a price quote. A card that can't be used on this order shows the
     * server's reason and can't be chosen; if it was chosen, the listener is told it no longer is.
     */
    public void setPrePayCardInfo(OrderPrice orderPrice) {
        PrePayCardOrderPriceEntity card = orderPrice == null ? null : orderPrice.userStoreCardModel;
        if (card == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        String balance = "余额 ¥" + String.format(Locale.CHINA, "%.2f", card.getBalance());
        if (card.isEnableUse()) {
            cbPrePay.setEnabled(true);
            tvInfo.setText(balance);
        } else {
            cbPrePay.setEnabled(false);
            tvInfo.setText(TextUtils.isEmpty(card.getMessage()) ? balance : card.getMessage());
            if (cbPrePay.isChecked()) {
                cbPrePay.setChecked(false);
            }
        }
    }

    private static int dp(android.content.Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
