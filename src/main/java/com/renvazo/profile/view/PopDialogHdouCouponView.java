/*
 * A coupon card that inflates its own layout into itself, binds the amount, type and name text
 * views, and fills them from either of two coupon models. Both setData variants ignore null input,
 * format the price with Utils.autoFormatPrice and prefix the type with "元".
 */
package com.renvazo.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.profile.R;
import com.renvazo.profile.model.UpdateUserInfoCoupon;

public class PopDialogHdouCouponView extends LinearLayout {
    @BindView(R.id.coupon_amount)
    TextView couponAmount;
    @BindView(R.id.coupon_type)
    TextView couponType;
    @BindView(R.id.coupon_name)
    TextView couponName;
    public PopDialogHdouCouponView(Context context) {
        this(context, null);
    }

    public PopDialogHdouCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_coupon_push_hdoudialog,this,true);
        // Binding must follow the inflate, since the bound ids live in the children it adds.
        ButterKnife.bind(this);
    }

    public void setData(PopViewCouponInfo.PopViewCoupon couponInfo) {
        if (couponInfo == null) {
            return;
        }
        couponAmount.setText(Utils.autoFormatPrice(couponInfo.getCouponPrice(), false, false));
        couponName.setText(couponInfo.getCouponName());
        // The currency character is put in front of the type text, so "元" always appears even when
        // the type is empty.
        couponType.setText("元" + couponInfo.getCouponType());
    }

    public void setData(UpdateUserInfoCoupon couponInfo) {
        if (couponInfo == null) {
            return;
        }
        // Same formatting as the other setData, reading public fields of the update model.
        couponAmount.setText(Utils.autoFormatPrice(couponInfo.price, false, false));
        couponName.setText(couponInfo.name);
        couponType.setText("元" + couponInfo.type);
    }

}
