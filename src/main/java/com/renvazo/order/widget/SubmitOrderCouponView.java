/*
 * Shows the coupon line of an order, together with a recommended tag. The line is either a grey
 * "not used" or "none available" message, or the coupon amount as "-¥fee" in price red.
 * setCouponPrice chooses among these from the unUse flag and the fee, and the two message helpers
 * also hide the tag.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.order.R;
import com.renvazo.order.R2;
import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.order.data.protocol.SubmitOrderPriceInfo;

public class SubmitOrderCouponView extends LinearLayout {

    @BindView(R2.id.coupon_text)
    TextView couponText;
    @BindView(R2.id.recommend_select_tag)
    TextView recommendSelectTag;

    public SubmitOrderCouponView(Context context) {
        this(context, null);
    }

    public SubmitOrderCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderCouponView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_coupon_view, this);
        ButterKnife.bind(this, this);
    }

    public void setCouponTextNoUse() {
        couponText.setText("不使用优惠券");
        recommendSelectTag.setVisibility(GONE);
        couponText.setTextColor(getResources().getColor(R.color.cl_838587));
    }

    public void setCouponTextNoneCoupon() {
        couponText.setText("无可用优惠券");
        recommendSelectTag.setVisibility(GONE);
        couponText.setTextColor(getResources().getColor(R.color.cl_838587));
    }

    private void setCouponTextUse(String operator, String couponFee) {
        // When both parts are empty, the none-available message is shown instead; an empty
        // operator on its own is simply left out.
        if (EmptyUtils.isEmpty(operator) && EmptyUtils.isEmpty(couponFee)) {
            setCouponTextNoneCoupon();
            return;
        }
        String content = (EmptyUtils.isEmpty(operator) ? "" : operator) + couponFee;
        SpannableString spannableString = new SpannableString(content);
        // The span covers the whole string, so its colour overrides any grey set earlier by the
        // message methods. Example: a fee of 10 gives "-¥10", all in price red.
        spannableString.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.cl_price_red)),
                0, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponText.setText(spannableString);
    }

    public void setCouponPrice(SubmitOrderPriceInfo info, boolean unUse, boolean selected) {
        // Set first, but the unUse and empty-fee branches hide the tag again, so it stays visible
        // only when a fee is shown.
        recommendSelectTag.setVisibility(selected ? VISIBLE : GONE);
        if (unUse) {
            setCouponTextNoUse();
            return;
        }
        // info is read only after the unUse check, so it may be null when unUse is true.
        if (EmptyUtils.isEmpty(info.getCouponFee())) {
            setCouponTextNoneCoupon();
        } else {
            setCouponTextUse("-", "¥" + info.getCouponFee());
        }
    }
}
