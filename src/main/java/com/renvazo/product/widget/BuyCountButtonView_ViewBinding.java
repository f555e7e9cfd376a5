/*
 * Finds BuyCountButtonView's child views inside a source view and stores them in its fields, and
 * routes taps on the minus and plus containers to onClickMinus and onClickPlus. Each lookup
 * throws, naming the field, if the id is missing or the view has the wrong type. unbind reverses
 * all of it.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class BuyCountButtonView_ViewBinding implements Unbinder {
  private BuyCountButtonView target;

  /**
   * The clicked containers are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View minusBtnView;
  private View plusBtnView;

  @UiThread
  public BuyCountButtonView_ViewBinding(BuyCountButtonView target) {
    // The target view serves as its own tree to search.
    this(target, target);
  }

  @UiThread
  public BuyCountButtonView_ViewBinding(final BuyCountButtonView target, View source) {
    this.target = target;

    View view;
    target.minusBtnIcon = Utils.findRequiredView(source, R.id.minus_btn_icon, "field 'minusBtnIcon'");
    view = Utils.findRequiredView(source, R.id.minus_btn, "field 'minusBtn' and method 'onClickMinus'");
    target.minusBtn = Utils.castView(view, R.id.minus_btn, "field 'minusBtn'", FrameLayout.class);
    minusBtnView = view;
    // Taps pass through ButterKnife's debouncing listener before the view's own 500 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMinus(p0);
      }
    });
    target.buyCountEdit = Utils.findRequiredViewAsType(source, R.id.buy_count, "field 'buyCountEdit'", EditText.class);
    target.plusBtnH = Utils.findRequiredView(source, R.id.plus_btn_h, "field 'plusBtnH'");
    target.plusBtnV = Utils.findRequiredView(source, R.id.plus_btn_v, "field 'plusBtnV'");
    view = Utils.findRequiredView(source, R.id.plus_btn, "field 'plusBtn' and method 'onClickPlus'");
    target.plusBtn = Utils.castView(view, R.id.plus_btn, "field 'plusBtn'", FrameLayout.class);
    plusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlus(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCountButtonView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minusBtnIcon = null;
    target.minusBtn = null;
    target.buyCountEdit = null;
    target.plusBtnH = null;
    target.plusBtnV = null;
    target.plusBtn = null;

    // Removing the listeners drops the anonymous classes, which still hold a reference to the
    // target.
    minusBtnView.setOnClickListener(null);
    minusBtnView = null;
    plusBtnView.setOnClickListener(null);
    plusBtnView = null;
  }
}
