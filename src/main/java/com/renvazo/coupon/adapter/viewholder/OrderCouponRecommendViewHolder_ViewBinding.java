/*
 * Connects an OrderCouponRecommendViewHolder to its row view. The constructor looks up each view
 * by id, stores it in the holder's fields, and routes taps on the details hot area to
 * useDescHotArea. unbind reverses this once, clearing every field and the click listener, and
 * throws if called again.
 */
package com.renvazo.coupon.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

public class OrderCouponRecommendViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private OrderCouponRecommendViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from it.
   */
  private View useDescHotAreaView;

  @UiThread
  public OrderCouponRecommendViewHolder_ViewBinding(final OrderCouponRecommendViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has another type, so a layout change fails at bind time, not on first use.
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.couponReach = Utils.findRequiredViewAsType(source, R.id.coupon_reach, "field 'couponReach'", TextView.class);
    target.couponTypeTag = Utils.findRequiredViewAsType(source, R.id.coupon_type_tag, "field 'couponTypeTag'", TextView.class);
    target.couponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponName'", TextView.class);
    target.couponDate = Utils.findRequiredViewAsType(source, R.id.coupon_date, "field 'couponDate'", TextView.class);
    target.uselevelTag = Utils.findRequiredViewAsType(source, R.id.use_level_tag, "field 'uselevelTag'", TextView.class);
    target.descArrow = Utils.findRequiredViewAsType(source, R.id.desc_arrow, "field 'descArrow'", ImageView.class);
    target.dateTips = Utils.findRequiredViewAsType(source, R.id.date_tips, "field 'dateTips'", ImageView.class);
    // Looked up as a plain View, since the holder only reads and sets its visibility.
    target.couponExpendView = Utils.findRequiredView(source, R.id.coupon_expend, "field 'couponExpendView'");
    target.couponDescUseDate = Utils.findRequiredViewAsType(source, R.id.coupon_use_date, "field 'couponDescUseDate'", TextView.class);
    target.couponDescUseLimit = Utils.findRequiredViewAsType(source, R.id.coupon_use_limit, "field 'couponDescUseLimit'", TextView.class);
    target.couponDescUseTips = Utils.findRequiredViewAsType(source, R.id.coupon_use_tip_desc, "field 'couponDescUseTips'", TextView.class);
    target.couponDescCouponId = Utils.findRequiredViewAsType(source, R.id.coupon_id, "field 'couponDescCouponId'", TextView.class);
    target.recommendDesc = Utils.findRequiredViewAsType(source, R.id.coupon_recommend_desc, "field 'recommendDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.use_desc_hotarea, "method 'useDescHotArea'");
    useDescHotAreaView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the current
    // one, so a quick double tap cannot toggle the panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useDescHotArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCouponRecommendViewHolder target = this.target;
    // Clearing target before anything else makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponPrice = null;
    target.couponReach = null;
    target.couponTypeTag = null;
    target.couponName = null;
    target.couponDate = null;
    target.uselevelTag = null;
    target.descArrow = null;
    target.dateTips = null;
    target.couponExpendView = null;
    target.couponDescUseDate = null;
    target.couponDescUseLimit = null;
    target.couponDescUseTips = null;
    target.couponDescCouponId = null;
    target.recommendDesc = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    useDescHotAreaView.setOnClickListener(null);
    useDescHotAreaView = null;
  }
}
