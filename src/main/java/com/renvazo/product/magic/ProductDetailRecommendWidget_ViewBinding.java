/*
 * Connects the recommend widget's headerImage and rpvRecommentProduct fields to their views by id,
 * and nulls both on unbind. Each lookup throws if its id is absent from the inflated layout, and
 * unbind may run only once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.magic.widget.RecommendProductView;
import com.renvazo.product.R;

public class ProductDetailRecommendWidget_ViewBinding implements Unbinder {
  private ProductDetailRecommendWidget target;

  @UiThread
  public ProductDetailRecommendWidget_ViewBinding(ProductDetailRecommendWidget target) {
    // Searches the widget itself, because its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailRecommendWidget_ViewBinding(ProductDetailRecommendWidget target,
      View source) {
    this.target = target;

    target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);
    // The quoted text names the field in the error raised when the view is missing.
    target.rpvRecommentProduct = Utils.findRequiredViewAsType(source, R.id.rpv_recomment_product, "field 'rpvRecommentProduct'", RecommendProductView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailRecommendWidget target = this.target;
    // Guards against double unbinding: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImage = null;
    target.rpvRecommentProduct = null;
  }
}
