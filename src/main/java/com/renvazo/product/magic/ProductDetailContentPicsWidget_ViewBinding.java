/*
 * Binds the container and header image of a ProductDetailContentPicsWidget from its inflated
 * layout, and releases both fields on unbind.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailContentPicsWidget_ViewBinding implements Unbinder {
  private ProductDetailContentPicsWidget target;

  @UiThread
  public ProductDetailContentPicsWidget_ViewBinding(ProductDetailContentPicsWidget target) {
    // The widget serves as its own source view, so the lookups search what it has already
    // inflated.
    this(target, target);
  }

  @UiThread
  public ProductDetailContentPicsWidget_ViewBinding(
      ProductDetailContentPicsWidget target, View source) {
    this.target = target;

    // A missing or mistyped view throws, naming the quoted field.
    target.lyProductDetailPics = Utils.findRequiredViewAsType(source, R.id.ly_product_detail_pics, "field 'lyProductDetailPics'", LinearLayout.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailContentPicsWidget target = this.target;
    // A second unbind throws, because the target reference is dropped before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyProductDetailPics = null;
    target.headerImage = null;
  }
}
