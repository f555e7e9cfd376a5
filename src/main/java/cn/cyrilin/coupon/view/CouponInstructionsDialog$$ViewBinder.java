/*
 * Binds CouponInstructionsDialog's views and clicks. bind looks up each required view by id, casts
 * it into the dialog's matching field, and wires the back and use buttons to the dialog's
 * handlers. unbind clears the view fields again. bind must run before any field is read. A missing
 * id fails inside findRequiredView, whose last argument names the field or method in that failure.
 */
package cn.cyrilin.coupon.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class CouponInstructionsDialog$$ViewBinder<T extends CouponInstructionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.desc, "field 'descview'");
    target.descview = finder.castView(view, R.id.desc, "field 'descview'");
    view = finder.findRequiredView(source, R.id.artisan_name, "field 'artisan_name'");
    target.artisan_name = finder.castView(view, R.id.artisan_name, "field 'artisan_name'");
    view = finder.findRequiredView(source, R.id.artisan_name_dot, "field 'artisan_name_dot'");
    target.artisan_name_dot = view;
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener filters repeated rapid clicks before doClick reaches the dialog's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_use, "method 'useCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.useCoupon(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.price = null;
    target.title = null;
    target.date = null;
    target.descview = null;
    target.artisan_name = null;
    target.artisan_name_dot = null;
  }
}
