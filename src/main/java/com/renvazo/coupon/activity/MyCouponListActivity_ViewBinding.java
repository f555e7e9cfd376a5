/*
 * Binds MyCouponListActivity's three view fields and two click handlers to views found under the
 * source view, the window's decor view by default. Both clicks go through
 * DebouncingOnClickListener, which calls the activity's couponTipsClick and exchangeCouponClick
 * methods. unbind clears the fields and listeners, and a second call throws IllegalStateException
 * because target is already null.
 */
package com.renvazo.coupon.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.coupon.R;

public class MyCouponListActivity_ViewBinding implements Unbinder {
  private MyCouponListActivity target;

  private View couponTipView;

  private View exchangeCouponView;

  @UiThread
  public MyCouponListActivity_ViewBinding(MyCouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCouponListActivity_ViewBinding(final MyCouponListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or of the wrong type, and the string
    // names the field in that error.
    target.topTagLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'topTagLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.couponBottomView = Utils.findRequiredViewAsType(source, R.id.coupon_bottom_view, "field 'couponBottomView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.coupon_tip, "method 'couponTipsClick'");
    // The clickable views are kept so unbind can remove their listeners.
    couponTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponTipsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_coupon, "method 'exchangeCouponClick'");
    exchangeCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchangeCouponClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTagLayout = null;
    target.viewPager = null;
    target.couponBottomView = null;

    // Removing the listeners drops their references to the activity along with the fields cleared
    // above.
    couponTipView.setOnClickListener(null);
    couponTipView = null;
    exchangeCouponView.setOnClickListener(null);
    exchangeCouponView = null;
  }
}
