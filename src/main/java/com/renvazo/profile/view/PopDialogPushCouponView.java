/*
 * A LinearLayout that inflates a coupon popup layout into itself and binds its child views with
 * ButterKnife. setData then fills those views from one coupon record. A single flag on the record
 * picks between two complete visual styles: background, text colours and the name badge.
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

public class PopDialogPushCouponView extends LinearLayout {

    @BindView(R.id.dialog_container)
    LinearLayout dialogContainer;

    @BindView(R.id.coupon_amount)
    TextView couponAmount;
    @BindView(R.id.coupon_type)
    TextView couponType;
    @BindView(R.id.coupon_name)
    TextView couponName;
    @BindView(R.id.coupon_condition)
    TextView couponCondition;
    @BindView(R.id.coupon_time)
    TextView couponTime;

    /**
     * Delegates with null attrs, so inflation and binding happen only in the two-argument
     * constructor.
     */
    public PopDialogPushCouponView(Context context) {
        this(context, null);
    }

    public PopDialogPushCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become this view's own children.
        // ButterKnife.bind must follow this inflation because it finds the children by id inside
        // this hierarchy.
        LayoutInflater.from(context).inflate(R.layout.view_coupon_push_popdialog, this, true);
        ButterKnife.bind(this);
    }

    public void setData(final PopViewCouponInfo.PopViewCoupon data) {
        // With null data nothing changes, and the views keep whatever was shown before.
        if (data == null) {
            return;
        }
        // getIsVip() == 0 selects the first resource in every pair below. Any other value, not
        // only 1, selects the second, dark style. Each view is restyled on every call, so reusing
        // the view for a record with a different flag fully switches its look.
        dialogContainer.setBackgroundResource(data.getIsVip() == 0 ? R.drawable.ic_coupon_light : R.drawable.ic_coupon_dark);
        couponAmount.setTextColor(data.getIsVip() == 0 ? getResources().getColor(R.color.cl_80_c3902c) : getResources().getColor(R.color.white));
        couponCondition.setTextColor(data.getIsVip() == 0 ? getResources().getColor(R.color.cl_80_c3902c) : getResources().getColor(R.color.cl_80_fffff));
        couponTime.setTextColor(data.getIsVip() == 0 ? getResources().getColor(R.color.cl_80_c3902c) : getResources().getColor(R.color.cl_80_fffff));
        couponName.setTextColor(data.getIsVip() == 0 ? getResources().getColor(R.color.cl_80_c3902c) : getResources().getColor(R.color.cl_80_fffff));
        couponName.setBackground(data.getIsVip() == 0 ? getResources().getDrawable(R.drawable.bg_c3902c_10_radius_100) : getResources().getDrawable(R.drawable.bg_ffffff_10_radius_100));
        couponType.setTextColor(data.getIsVip() == 0 ? getResources().getColor(R.color.cl_80_c3902c) : getResources().getColor(R.color.white));

        // The price goes through Utils.autoFormatPrice with both flags false before the yuan
        // suffix is appended. The remaining fields are shown as given.
        couponAmount.setText(Utils.autoFormatPrice(data.getCouponPrice(), false, false) + "元");
        couponCondition.setText(data.getCouponDesc());
        couponName.setText(data.getCouponName());
        couponType.setText(data.getCouponType());
        couponTime.setText(data.getUseOverDate());
    }
}
