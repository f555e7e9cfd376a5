/*
 * Connects the district view's three TextViews by id and routes clicks on both the district line
 * and the toggle to the same toggle method. Each clickable view is kept in its own field, so
 * unbind can remove its click listener as well as null the target's fields.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductReserveAreaView_ViewBinding implements Unbinder {
  private ProductReserveAreaView target;

  /**
   * Holds the toggle view so that its click listener can be cleared in unbind.
   */
  private View view2131624497;

  private View view2131624498;

  @UiThread
  public ProductReserveAreaView_ViewBinding(ProductReserveAreaView target) {
    this(target, target);
  }

  @UiThread
  public ProductReserveAreaView_ViewBinding(final ProductReserveAreaView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, and castView then checks the type.
    view = Utils.findRequiredView(source, R.id.txtShowDistrict, "field 'txtShowDistrict' and method 'toggleBusinessDistrictEllipsize'");
    target.txtShowDistrict = Utils.castView(view, R.id.txtShowDistrict, "field 'txtShowDistrict'", TextView.class);
    view2131624497 = view;
    // The debouncing listener ignores clicks that follow too closely on an earlier one before
    // calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBusinessDistrictEllipsize();
      }
    });
    target.txtDistrictLabel = Utils.findRequiredViewAsType(source, R.id.txtDistrictLabel, "field 'txtDistrictLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.businessDistrict, "field 'businessDistrict' and method 'toggleBusinessDistrictEllipsize'");
    target.businessDistrict = Utils.castView(view, R.id.businessDistrict, "field 'businessDistrict'", TextView.class);
    view2131624498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBusinessDistrictEllipsize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReserveAreaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtShowDistrict = null;
    target.txtDistrictLabel = null;
    target.businessDistrict = null;

    // Listeners are removed so that the views no longer call back into the unbound target.
    view2131624497.setOnClickListener(null);
    view2131624497 = null;
    view2131624498.setOnClickListener(null);
    view2131624498 = null;
  }
}
