/*
 * Binds the banner's image view field for Butter Knife and clears it on unbind. The one-argument
 * constructor searches inside the banner itself, because the banner inflates its layout into
 * itself before binding. unbind throws if it is called a second time.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductAdBannerView_ViewBinding implements Unbinder {
  private ProductAdBannerView target;

  @UiThread
  public ProductAdBannerView_ViewBinding(ProductAdBannerView target) {
    // The banner is both the target and the root that is searched for the image view.
    this(target, target);
  }

  @UiThread
  public ProductAdBannerView_ViewBinding(ProductAdBannerView target, View source) {
    this.target = target;

    target.ivAdBanner = Utils.findRequiredViewAsType(source, R.id.iv_ad_banner, "field 'ivAdBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAdBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdBanner = null;
  }
}
