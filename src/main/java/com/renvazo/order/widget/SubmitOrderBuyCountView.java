/*
 * Wraps a SubmitBuyCountView for the order screen. setBuyCountviewData derives the limit and the
 * starting count from PreSubmitOrderData and shows a purchase-limit tip only for promotions. It
 * also turns every count change into a refresh request on the listener. getSelectSum reads the
 * chosen count back from the stepper's text.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.order.R;
import com.renvazo.order.R2;
import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.order.listener.SubmitOrderRefreshListener;

public class SubmitOrderBuyCountView extends LinearLayout {

    @BindView(R2.id.buy_count_button_view)
    SubmitBuyCountView buyCountview;
    @BindView(R2.id.tv_max_buy_tips)
    TextView maxBuyTips;
    @BindView(R2.id.ll_max_buy_tips)
    LinearLayout llMaxBuyTips;

    private SubmitOrderRefreshListener mListener;

    public SubmitOrderBuyCountView(Context context) {
        this(context, null);
    }

    public SubmitOrderBuyCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderBuyCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderBuyCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_view_buy_count, this);
        ButterKnife.bind(this, this);
    }

    public void setBuyCountviewData(PreSubmitOrderData data, SubmitOrderRefreshListener listener) {
        this.mListener = listener;
        int max = 50;
        int productNum = 1;
        // Without productInfo the limit stays 50 and the count stays 1. A maxNum of 0 or less
        // becomes 1, and a productNum of 1 or less becomes 1. Example: maxNum 5 and productNum 0
        // give a limit of 5 and a starting count of 1.
        if (data.productInfo != null) {
            max = data.productInfo.maxNum > 0 ? data.productInfo.maxNum : 1;
            productNum = data.productInfo.productNum > 1 ? data.productInfo.productNum : 1;
        }

        String text = null;
        if (data.promotionInfo != null && EmptyUtils.isNotEmpty(data.promotionInfo.getPromotionId())) {
            text = "限购" + max + "件";
        }
        llMaxBuyTips.setVisibility(EmptyUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        maxBuyTips.setText(text);

        // The limit is set before the count so the button colours computed in setBuyCount use the
        // new limit. Setting the count does not trigger the callback registered on the next line.
        buyCountview.setMaxBuyCount(max);
        buyCountview.setBuyCount(productNum);
        // The new count is ignored. The listener, read from the field at call time, is only told
        // to refresh.
        buyCountview.setBuyCountCallback(count -> {
            if (mListener != null) {
                mListener.refresh();
            }
        });
    }

    public int getSelectSum() {
        // Reads the text rather than the stepper's buyCount. A missing view or empty text gives 1,
        // and text that is not a number makes Integer.valueOf throw.
        TextView buyCount = (TextView) buyCountview.findViewById(R.id.buy_count);
        return buyCount != null && EmptyUtils.isNotEmpty(buyCount.getText().toString())
                ? Integer.valueOf(buyCount.getText().toString()) : 1;
    }
}
