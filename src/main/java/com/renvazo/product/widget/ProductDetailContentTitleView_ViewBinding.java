/*
 * Connects the title view to its icon and title children by id, and can later detach them again.
 * The single-argument constructor searches the view itself, because that view inflates its layout
 * into its own hierarchy.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailContentTitleView_ViewBinding implements Unbinder {
  private ProductDetailContentTitleView target;

  @UiThread
  public ProductDetailContentTitleView_ViewBinding(ProductDetailContentTitleView target) {
    this(target, target);
  }

  @UiThread
  public ProductDetailContentTitleView_ViewBinding(ProductDetailContentTitleView target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has the wrong type.
    target.ivContentIcon = Utils.findRequiredViewAsType(source, R.id.iv_content_icon, "field 'ivContentIcon'", ImageView.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailContentTitleView target = this.target;
    // A second unbind call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContentIcon = null;
    target.tvContentTitle = null;
  }
}
