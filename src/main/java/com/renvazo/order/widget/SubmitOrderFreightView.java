/*
 * Shows the delivery-method line of the order submission screen, or hides itself when there is
 * nothing to show. Every constructor ends in init, which inflates the layout into this view and
 * binds mDeliveryMethodTv. setFreightData then reads the freight text from the pre-submit data and
 * toggles visibility to match.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.checkout.FreightInfo;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.order.R;
import com.renvazo.order.R2;

public class SubmitOrderFreightView extends LinearLayout {

    @BindView(R2.id.delivery_method_tv)
    TextView mDeliveryMethodTv;

    public SubmitOrderFreightView(Context context) {
        this(context, null);
    }

    public SubmitOrderFreightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderFreightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Callable only on API 21 and above, where the four-argument LinearLayout constructor exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderFreightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_view_freight, this);
        // Binding must follow inflate, because the text view it looks up exists only once the
        // layout has been added.
        ButterKnife.bind(this, this);
    }

    public void setFreightData(PreSubmitOrderData preSubmitOrderData) {
        if (preSubmitOrderData == null) {
            setVisibility(GONE);
            return;
        }
        FreightInfo freightInfo = preSubmitOrderData.freightInfo;
        // A null freightInfo and an empty freight text both hide the view, so text set by an
        // earlier call stays in the hidden view rather than being cleared.
        if (freightInfo == null || !StringUtil.isNotEmpty(freightInfo.getFreightInfo())) {
            setVisibility(GONE);
            return;
        }
        mDeliveryMethodTv.setText(freightInfo.getFreightInfo());
        setVisibility(VISIBLE);
    }
}
