/*
 * Looks up the seven views of a SecKillCellView by id in the source view and stores them in the
 * cell's package-visible fields, then nulls those fields on unbind. Each lookup throws if the id
 * is absent or the view has another type, so the layout must contain all seven.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SecKillCellView_ViewBinding implements Unbinder {
  private SecKillCellView target;

  @UiThread
  public SecKillCellView_ViewBinding(SecKillCellView target) {
    // Using the target as its own source means the views are searched among the cell's own
    // children.
    this(target, target);
  }

  @UiThread
  public SecKillCellView_ViewBinding(SecKillCellView target, View source) {
    this.target = target;

    target.defaultImage = Utils.findRequiredViewAsType(source, R.id.default_image, "field 'defaultImage'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.count_down_view = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'count_down_view'", CountDownTimerViewV332.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'productPrice'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillCellView target = this.target;
    // Only the first unbind succeeds. The target reference is cleared before the fields, so a
    // repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultImage = null;
    target.imageView = null;
    target.count_down_view = null;
    target.categoryName = null;
    target.productTitle = null;
    target.productPrice = null;
    target.marketPrice = null;
  }
}
