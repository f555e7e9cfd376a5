package cn.cyrilin.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.coupon.model.Coupon;

/**
 * Display helpers for the older coupon model ({@link Coupon}), as com.renvazo.coupon.adapter.CouponDisplayUtil
 * does for the current CouponItem.
 */
public class CouponDisplayUtil {

    /**
     * Shows the server's end-of-validity text (use_over_date_desc, e.g. "2026-12-31到期") when it
     * has one; otherwise leaves the date line as the caller set it.
     */
    public static void displayDate(Coupon coupon, TextView date) {
        if (coupon == null || date == null || EmptyUtils.isEmpty(coupon.use_over_date_desc)) {
            return;
        }
        date.setText(coupon.use_over_date_desc);
        date.setVisibility(View.VISIBLE);
    }
}
