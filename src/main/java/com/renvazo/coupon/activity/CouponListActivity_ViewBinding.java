/*
 * Binds CouponListActivity's annotated view fields and its go_coupon_center click handler, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it must run after setContentView; each findRequired call fails if the view is missing or has the
 * wrong type.
 */
package com.renvazo.coupon.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.coupon.R;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View goCouponCenterView;

  @UiThread
  public CouponListActivity_ViewBinding(CouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
    this.target = target;

    View view;
    target.defaultState = Utils.findRequiredView(source, R.id.coupon_default_state, "field 'defaultState'");
    target.mCouponlistview = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'mCouponlistview'", PullToRefreshListView.class);
    target.change_coupon = Utils.findRequiredViewAsType(source, R.id.change_coupon, "field 'change_coupon'", TextView.class);
    target.coupon_count = Utils.findRequiredViewAsType(source, R.id.coupon_count, "field 'coupon_count'", TextView.class);
    target.ivWeChatFollow = Utils.findRequiredViewAsType(source, R.id.iv_we_chat_follow, "field 'ivWeChatFollow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_coupon_center, "method 'goCouponCenter'");
    goCouponCenterView = view;
    // The debouncing listener drops rapid repeat clicks before calling goCouponCenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCouponCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultState = null;
    target.mCouponlistview = null;
    target.change_coupon = null;
    target.coupon_count = null;
    target.ivWeChatFollow = null;

    // Removing the listener stops later clicks from reaching the released activity.
    goCouponCenterView.setOnClickListener(null);
    goCouponCenterView = null;
  }
}
