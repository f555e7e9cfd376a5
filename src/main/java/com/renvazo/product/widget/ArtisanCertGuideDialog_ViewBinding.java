/*
 * Fills the dialog's three bound view fields by id from a source view and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set first.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ArtisanCertGuideDialog_ViewBinding implements Unbinder {
  private ArtisanCertGuideDialog target;

  @UiThread
  public ArtisanCertGuideDialog_ViewBinding(ArtisanCertGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtisanCertGuideDialog_ViewBinding(ArtisanCertGuideDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or belongs to a
    // view of another type.
    target.lyCertImg = Utils.findRequiredViewAsType(source, R.id.ly_cert_img, "field 'lyCertImg'", LinearLayout.class);
    target.tvArtisanCert = Utils.findRequiredViewAsType(source, R.id.tv_artisan_cert, "field 'tvArtisanCert'", TextView.class);
    target.ivImgClose = Utils.findRequiredViewAsType(source, R.id.iv_img_close, "field 'ivImgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtisanCertGuideDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyCertImg = null;
    target.tvArtisanCert = null;
    target.ivImgClose = null;
  }
}
