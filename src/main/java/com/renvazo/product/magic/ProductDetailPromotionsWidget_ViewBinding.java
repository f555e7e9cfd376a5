/*
 * Connects the promotions widget's promoton_list_view field to the ListView with the same id, and
 * nulls it on unbind. The binding targets one widget and may be unbound once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailPromotionsWidget_ViewBinding implements Unbinder {
  private ProductDetailPromotionsWidget target;

  @UiThread
  public ProductDetailPromotionsWidget_ViewBinding(ProductDetailPromotionsWidget target) {
    // Uses the widget as the search root, because the promotions layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailPromotionsWidget_ViewBinding(ProductDetailPromotionsWidget target,
      View source) {
    this.target = target;

    target.promoton_list_view = Utils.findRequiredViewAsType(source, R.id.promoton_list_view, "field 'promoton_list_view'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPromotionsWidget target = this.target;
    // A repeated unbind sees a null target and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoton_list_view = null;
  }
}
