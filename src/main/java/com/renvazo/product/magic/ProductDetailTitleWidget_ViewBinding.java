/*
 * Looks up six child views of the title widget into its fields, wires the share icon's click to
 * onQrCodeShare, and clears everything in unbind(). Every lookup is required, so a layout missing
 * any of these ids fails at bind time. unbind may run only once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailTitleWidget_ViewBinding implements Unbinder {
  private ProductDetailTitleWidget target;

  /**
   * Held only so unbind can remove the click listener after the widget's field is cleared.
   */
  private View productShareQrCodeClickView;

  @UiThread
  public ProductDetailTitleWidget_ViewBinding(ProductDetailTitleWidget target) {
    // With no separate source, the widget itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public ProductDetailTitleWidget_ViewBinding(final ProductDetailTitleWidget target, View source) {
    this.target = target;

    View view;
    target.selfSupportIcon = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'selfSupportIcon'", TextView.class);
    target.pintuanTag = Utils.findRequiredViewAsType(source, R.id.pintuan_tag, "field 'pintuanTag'", TextView.class);
    target.productTitleView = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitleView'", TextView.class);
    target.productTitleViewDesc = Utils.findRequiredViewAsType(source, R.id.product_title_desc, "field 'productTitleViewDesc'", TextView.class);
    // The share icon is looked up once and serves both as the bound field and as the click source.
    view = Utils.findRequiredView(source, R.id.product_share_qr_code_iv, "field 'productShareQrCodeIv' and method 'onQrCodeShare'");
    target.productShareQrCodeIv = Utils.castView(view, R.id.product_share_qr_code_iv, "field 'productShareQrCodeIv'", ImageView.class);
    productShareQrCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeShare();
      }
    });
    // contentLayout is bound here with the others; the title widget's posted runnable reads it to
    // set gravity.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailTitleWidget target = this.target;
    // A second unbind throws rather than touching the listener view that was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfSupportIcon = null;
    target.pintuanTag = null;
    target.productTitleView = null;
    target.productTitleViewDesc = null;
    target.productShareQrCodeIv = null;
    target.contentLayout = null;

    // Detaching the listener drops the anonymous class's captured reference to the widget.
    productShareQrCodeClickView.setOnClickListener(null);
    productShareQrCodeClickView = null;
  }
}
