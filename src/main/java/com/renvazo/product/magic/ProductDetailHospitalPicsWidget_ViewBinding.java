/*
 * Binds and releases the two views that ProductDetailHospitalPicsWidget uses: the photo container
 * and the header image. The constructor finds both by id in one source view, and unbind nulls both
 * fields and its own widget reference, so a binding is released only once.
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

public class ProductDetailHospitalPicsWidget_ViewBinding implements Unbinder {
  private ProductDetailHospitalPicsWidget target;

  @UiThread
  public ProductDetailHospitalPicsWidget_ViewBinding(ProductDetailHospitalPicsWidget target) {
    // Uses the widget as the source view, because the layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public ProductDetailHospitalPicsWidget_ViewBinding(ProductDetailHospitalPicsWidget target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain both views.
    target.lyProductDetailPics = Utils.findRequiredViewAsType(source, R.id.ly_product_detail_pics, "field 'lyProductDetailPics'", LinearLayout.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailHospitalPicsWidget target = this.target;
    // A repeated unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyProductDetailPics = null;
    target.headerImage = null;
  }
}
