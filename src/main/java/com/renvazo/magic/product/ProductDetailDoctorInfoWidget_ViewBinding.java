/*
 * ButterKnife binding for ProductDetailDoctorInfoWidget. The constructor finds each annotated view
 * by id under the source view and casts it into the widget's field, and unbind clears those
 * fields.
 */
package com.renvazo.magic.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;
import cn.cyrilin.base.widget.StarLevelGifView;

public class ProductDetailDoctorInfoWidget_ViewBinding implements Unbinder {
  private ProductDetailDoctorInfoWidget target;

  @UiThread
  public ProductDetailDoctorInfoWidget_ViewBinding(ProductDetailDoctorInfoWidget target) {
    // The widget is its own view root, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public ProductDetailDoctorInfoWidget_ViewBinding(ProductDetailDoctorInfoWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, with the quoted
    // field name in its message.
    target.mArtisanAvatarIv = Utils.findRequiredViewAsType(source, R.id.artisan_avatar_iv, "field 'mArtisanAvatarIv'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'txtName'", TextView.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", StarLevelGifView.class);
    target.satisfaction = Utils.findRequiredViewAsType(source, R.id.satisfaction, "field 'satisfaction'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.mIvTMaoIcon = Utils.findRequiredViewAsType(source, R.id.iv_t_mao_icon, "field 'mIvTMaoIcon'", ImageView.class);
    target.ivArtisanAvatarType = Utils.findRequiredViewAsType(source, R.id.iv_artisan_sistype, "field 'ivArtisanAvatarType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailDoctorInfoWidget target = this.target;
    // Unbinding twice throws. target is cleared before the fields, so a second call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the widget's references to its child views.
    target.mArtisanAvatarIv = null;
    target.txtName = null;
    target.mGifView = null;
    target.satisfaction = null;
    target.ivArtisanCert = null;
    target.mIvTMaoIcon = null;
    target.ivArtisanAvatarType = null;
  }
}
