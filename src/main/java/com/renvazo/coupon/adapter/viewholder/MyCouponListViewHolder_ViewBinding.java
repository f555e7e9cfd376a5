/*
 * Connects a MyCouponListViewHolder to its row layout. The constructor looks up each required view
 * by id, casts it and stores it in the holder's fields. It then attaches debounced click listeners
 * to three tap areas, which call useCouponAction, useDescHotArea and mainLayout. unbind reverses
 * this by clearing those fields and listeners, and it may be called only once per binding.
 */
package com.renvazo.coupon.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

/**
 * target is the holder being bound and becomes null after unbind. The three tap-area views are
 * kept only so unbind can detach their listeners.
 */
public class MyCouponListViewHolder_ViewBinding implements Unbinder {
    private MyCouponListViewHolder target;
    private View                   couponGoUseHotareaView;
    private View                   useDescHotareaView;
    private View                   mainLayoutView;

    @UiThread
    public MyCouponListViewHolder_ViewBinding(final MyCouponListViewHolder target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws an exception naming the field when the view
        // is missing or has the wrong type. A layout lacking any of these ids therefore fails at
        // bind time rather than on first use.
        target.couponPrice = Utils
                .findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
        target.couponReach = Utils
                .findRequiredViewAsType(source, R.id.coupon_reach, "field 'couponReach'", TextView.class);
        target.couponTypeTag = Utils
                .findRequiredViewAsType(source, R.id.coupon_type_tag, "field 'couponTypeTag'", TextView.class);
        target.couponName = Utils
                .findRequiredViewAsType(source, R.id.coupon_name, "field 'couponName'", TextView.class);
        target.couponDate = Utils
                .findRequiredViewAsType(source, R.id.coupon_date, "field 'couponDate'", TextView.class);
        target.couponGoUse = Utils
                .findRequiredViewAsType(source, R.id.coupon_go_use, "field 'couponGoUse'", TextView.class);
        target.uselevelTag = Utils
                .findRequiredViewAsType(source, R.id.use_level_tag, "field 'uselevelTag'", TextView.class);
        target.descArrow = Utils
                .findRequiredViewAsType(source, R.id.desc_arrow, "field 'descArrow'", ImageView.class);
        target.dateTips = Utils
                .findRequiredViewAsType(source, R.id.date_tips, "field 'dateTips'", ImageView.class);
        target.couponStateTag = Utils
                .findRequiredViewAsType(source, R.id.coupon_state_tag, "field 'couponStateTag'", ImageView.class);
        target.leftLayout = Utils
                .findRequiredViewAsType(source, R.id.coupon_left_layout, "field 'leftLayout'", RelativeLayout.class);
        target.selectCouponButton = Utils
                .findRequiredViewAsType(source, R.id.select_coupon, "field 'selectCouponButton'", ImageView.class);
        // Fetched as a plain View, since the holder only reads and sets its visibility.
        target.couponExpendView = Utils.findRequiredView(source, R.id.coupon_expend, "field 'couponExpendView'");
        target.couponDescUseDate = Utils
                .findRequiredViewAsType(source, R.id.coupon_use_date, "field 'couponDescUseDate'", TextView.class);
        target.couponDescUseLimit = Utils
                .findRequiredViewAsType(source, R.id.coupon_use_limit, "field 'couponDescUseLimit'", TextView.class);
        target.couponDescUseTips = Utils
                .findRequiredViewAsType(source, R.id.coupon_use_tip_desc, "field 'couponDescUseTips'", TextView.class);
        target.couponDescCouponId = Utils
                .findRequiredViewAsType(source, R.id.coupon_id, "field 'couponDescCouponId'", TextView.class);

        // One local is reused for each tap area, and the field copy is what unbind later uses.
        View view;
        view = Utils.findRequiredView(source, R.id.coupon_go_use_hotarea, "method 'useCouponAction'");
        couponGoUseHotareaView = view;
        // The debouncing listener ignores further clicks that arrive in quick succession after one
        // is accepted, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.useCouponAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.use_desc_hotarea, "method 'useDescHotArea'");
        useDescHotareaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.useDescHotArea();
            }
        });
        // In non-order-select mode, mainLayout falls through to useDescHotArea, so this area and
        // the description area then act the same.
        view = Utils.findRequiredView(source, R.id.coupon_main_layout, "method 'mainLayout'");
        mainLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mainLayout();
            }
        });
    }

    /**
     * Clearing target first makes a second call fail the null check with IllegalStateException.
     * The view fields set above are nulled, and the listeners are removed, so the views no longer
     * reference the holder. Subclasses that override this must call it.
     */
    @CallSuper
    @Override
    public void unbind() {
        MyCouponListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.couponPrice = null;
        target.couponReach = null;
        target.couponTypeTag = null;
        target.couponName = null;
        target.couponDate = null;
        target.couponGoUse = null;
        target.uselevelTag = null;
        target.descArrow = null;
        target.dateTips = null;
        target.couponStateTag = null;
        target.leftLayout = null;
        target.selectCouponButton = null;
        target.couponExpendView = null;
        target.couponDescUseDate = null;
        target.couponDescUseLimit = null;
        target.couponDescUseTips = null;
        target.couponDescCouponId = null;

        couponGoUseHotareaView.setOnClickListener(null);
        couponGoUseHotareaView = null;
        useDescHotareaView.setOnClickListener(null);
        useDescHotareaView = null;
        mainLayoutView.setOnClickListener(null);
        mainLayoutView = null;
    }
}
