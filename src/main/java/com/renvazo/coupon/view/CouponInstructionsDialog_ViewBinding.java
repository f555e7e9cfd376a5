/*
 * Binds the dialog's text views and a plain dot view from the source view, and wires the back and
 * use buttons to back(View) and useCoupon(View). The two buttons are kept in fields so unbind()
 * can take their listeners off again.
 */
package com.renvazo.coupon.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

/**
 * View binder for CouponInstructionsDialog (the one its @BindView/@OnClick ask for): the coupon's
 * texts, the close button and the use button.
 */
public class CouponInstructionsDialog_ViewBinding implements Unbinder {
  private CouponInstructionsDialog target;

  private View backView;
  private View useView;

  @UiThread
  public CouponInstructionsDialog_ViewBinding(CouponInstructionsDialog target) {
    // When no source view is given, the dialog's window decor view is the root searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponInstructionsDialog_ViewBinding(final CouponInstructionsDialog target, View source) {
    this.target = target;

    View view;
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.descview = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descview'", TextView.class);
    target.artisan_name = Utils.findRequiredViewAsType(source, R.id.artisan_name, "field 'artisan_name'", TextView.class);
    // findRequiredView with no type keeps this one as a plain View.
    target.artisan_name_dot = Utils.findRequiredView(source, R.id.artisan_name_dot, "field 'artisan_name_dot'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on to the handler.
        target.back(p0);
      }
    });
    // The debounced click reaches useCoupon once for a rapid double tap.
    view = Utils.findRequiredView(source, R.id.btn_use, "method 'useCoupon'");
    useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCoupon(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponInstructionsDialog target = this.target;
    // The target doubles as the bound flag, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.title = null;
    target.date = null;
    target.descview = null;
    target.artisan_name = null;
    target.artisan_name_dot = null;

    // Removing the listeners drops the handlers, which hold the dialog through the captured
    // target.
    backView.setOnClickListener(null);
    backView = null;
    useView.setOnClickListener(null);
    useView = null;
  }
}
