/*
 * Inflates its own row layout and fills it from one coupon on each setCouponItemData call, so the
 * same view can be filled again for another coupon.
 */
package com.renvazo.coupon.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.coupon.R;
import com.renvazo.coupon.model.ArtisanCoupon;

/**
 * One coupon in the pushed coupon dialog: its amount, name, what it is good for and its dates, with
 * a ticked box while the coupons are still to be received.
 */
public class CouponDialogItemView extends LinearLayout {
    private TextView tvPrice;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvDate;
    private ImageView ivSelect;

    public CouponDialogItemView(Context context) {
        this(context, null);
    }

    public CouponDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this LinearLayout, which is why
        // the findViewById calls on this find them.
        LayoutInflater.from(context).inflate(R.layout.view_coupon_dialog_item, this, true);
        tvPrice = findViewById(R.id.tv_coupon_price);
        tvName = findViewById(R.id.tv_coupon_name);
        tvDesc = findViewById(R.id.tv_coupon_desc);
        tvDate = findViewById(R.id.tv_coupon_date);
        ivSelect = findViewById(R.id.iv_coupon_select);
    }

    public void setCouponItemData(ArtisanCoupon coupon, boolean showSelect) {
        // A null coupon leaves whatever the view already shows.
        if (coupon == null) {
            return;
        }
        // The price text is the coupon's display price with the yuan sign in front.
        tvPrice.setText("¥" + coupon.getDisPlayPrice());
        tvName.setText(coupon.couponName);
        tvDesc.setText(coupon.couponShow);
        // The date line shows when either end is set. A missing end becomes an empty string, so a
        // coupon with only a begin date gets text ending in " - ".
        if (EmptyUtils.isNotEmpty(coupon.useBeginDate) || EmptyUtils.isNotEmpty(coupon.useOverDate)) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText((coupon.useBeginDate == null ? "" : coupon.useBeginDate) + " - "
                    + (coupon.useOverDate == null ? "" : coupon.useOverDate));
        } else {
            tvDate.setVisibility(View.GONE);
        }
        ivSelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);
    }
}
