/*
 * Connects CouponListActivity's annotated fields and its click handler to the views in its layout.
 * bind first lets the BaseActivity binder do its part. It then looks up each view by ID, casts it
 * to the field's type and assigns it, and attaches a debouncing click listener to go_coupon_center
 * that calls goCouponCenter. unbind runs the base unbind and then nulls the same fields.
 */
package cn.cyrilin.coupon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CouponListActivity$$ViewBinder<T extends CouponListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the ID is absent, so every bound ID
    // must exist in the target's layout.
    view = finder.findRequiredView(source, R.id.coupon_default_state, "field 'defaultState'");
    target.defaultState = view;
    view = finder.findRequiredView(source, R.id.coupon_list, "field 'mCouponlistview'");
    target.mCouponlistview = finder.<PullToRefreshListView>castView(view, R.id.coupon_list, "field 'mCouponlistview'");
    view = finder.findRequiredView(source, R.id.change_coupon, "field 'change_coupon'");
    target.change_coupon = finder.<TextView>castView(view, R.id.change_coupon, "field 'change_coupon'");
    view = finder.findRequiredView(source, R.id.coupon_count, "field 'coupon_count'");
    target.coupon_count = finder.<TextView>castView(view, R.id.coupon_count, "field 'coupon_count'");
    view = finder.findRequiredView(source, R.id.go_coupon_center, "method 'goCouponCenter'");
    // The debouncing listener ignores rapid repeat taps, so one double tap does not open the
    // coupon center twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goCouponCenter();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the target from holding views after unbind. The click listener set
    // in bind stays on its view.
    target.defaultState = null;
    target.mCouponlistview = null;
    target.change_coupon = null;
    target.coupon_count = null;
  }
}
