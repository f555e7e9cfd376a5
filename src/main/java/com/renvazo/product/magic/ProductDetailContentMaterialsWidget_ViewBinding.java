/*
 * Looks up the four views a ProductDetailContentMaterialsWidget uses in its inflated layout and
 * stores them in the widget's fields, then clears those fields on unbind. The constructor fills
 * the fields, and unbind may then run once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailContentMaterialsWidget_ViewBinding implements Unbinder {
  private ProductDetailContentMaterialsWidget target;

  @UiThread
  public ProductDetailContentMaterialsWidget_ViewBinding(
      ProductDetailContentMaterialsWidget target) {
    // Passing the widget as its own source searches the hierarchy already inflated into it, so the
    // layout must be inflated before this runs.
    this(target, target);
  }

  @UiThread
  public ProductDetailContentMaterialsWidget_ViewBinding(
      ProductDetailContentMaterialsWidget target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent from source or
    // the view has another class.
    target.materialLayout = Utils.findRequiredViewAsType(source, R.id.material_layout, "field 'materialLayout'", RecyclerView.class);
    target.productNumText = Utils.findRequiredViewAsType(source, R.id.product_num_text, "field 'productNumText'", TextView.class);
    target.materialContainer = Utils.findRequiredViewAsType(source, R.id.material_container, "field 'materialContainer'", LinearLayout.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailContentMaterialsWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind trips the null check above.
    this.target = null;

    target.materialLayout = null;
    target.productNumText = null;
    target.materialContainer = null;
    target.headerImage = null;
  }
}
