/*
 * Binds twelve views of a CountdownBuy1and2ViewHolder to its fields by resource id, and later
 * clears them. The constructor looks up each view under the source view and assigns it to the
 * matching holder field. unbind nulls all twelve fields and can succeed only once per binder.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;
import cn.cyrilin.base.widget.SquareLayout;

import com.renvazo.magic.widget.CountdownSlotProductView;
import com.renvazo.magic.widget.HomeCountDownTimeView;

public class CountdownBuy1and2ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private CountdownBuy1and2ViewHolder target;

  @UiThread
  public CountdownBuy1and2ViewHolder_ViewBinding(CountdownBuy1and2ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.originPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'originPrice'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", SquareLayout.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", ImageView.class);
    target.productTop = Utils.findRequiredViewAsType(source, R.id.product_top, "field 'productTop'", CountdownSlotProductView.class);
    target.productBottom = Utils.findRequiredViewAsType(source, R.id.product_bottom, "field 'productBottom'", CountdownSlotProductView.class);
    target.leftContent = Utils.findRequiredViewAsType(source, R.id.left_content_layout, "field 'leftContent'", LinearLayout.class);
    target.countDownTitle = Utils.findRequiredViewAsType(source, R.id.count_down_title, "field 'countDownTitle'", TextView.class);
    target.countDownTimeView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownTimeView'", HomeCountDownTimeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownBuy1and2ViewHolder target = this.target;
    // A second unbind call lands here, because the first call nulled the reference below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference before clearing the fields, so any later call fails fast at
    // the check above.
    this.target = null;

    // After unbind the holder keeps no references to views of the unbound layout, so code that
    // touches these fields must not run after it.
    target.title = null;
    target.desc = null;
    target.price = null;
    target.originPrice = null;
    target.imageView = null;
    target.imageLayout = null;
    target.buyButton = null;
    target.productTop = null;
    target.productBottom = null;
    target.leftContent = null;
    target.countDownTitle = null;
    target.countDownTimeView = null;
  }
}
