/*
 * Binds the step list, its container and the header image of a
 * ProductDetailContentServiceStepWidget, and releases them on unbind.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailContentServiceStepWidget_ViewBinding implements Unbinder {
  private ProductDetailContentServiceStepWidget target;

  @UiThread
  public ProductDetailContentServiceStepWidget_ViewBinding(
      ProductDetailContentServiceStepWidget target) {
    // The widget is its own source, so the lookups search its inflated layout.
    this(target, target);
  }

  @UiThread
  public ProductDetailContentServiceStepWidget_ViewBinding(
      ProductDetailContentServiceStepWidget target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name, when the id is missing or the view is not of
    // the given class.
    target.processLayout = Utils.findRequiredViewAsType(source, R.id.process_layout, "field 'processLayout'", RecyclerView.class);
    target.processContainer = Utils.findRequiredViewAsType(source, R.id.process_container, "field 'processContainer'", LinearLayout.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailContentServiceStepWidget target = this.target;
    // Unbinding a second time throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.processLayout = null;
    target.processContainer = null;
    target.headerImage = null;
  }
}
