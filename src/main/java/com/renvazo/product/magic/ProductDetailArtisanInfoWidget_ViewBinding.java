/*
 * Binds the artisan info widget's view fields to views found by id under a source view, and
 * connects the certificate icon's click to the widget's artisanCert method. The certificate view
 * is also kept here, so unbind can remove its listener after nulling the widget's fields. unbind
 * may run only once; a second call throws.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.HotListTagView;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.product.R;

public class ProductDetailArtisanInfoWidget_ViewBinding implements Unbinder {
  private ProductDetailArtisanInfoWidget target;

  /**
   * Kept only so unbind can detach the click listener once the widget's field is nulled.
   */
  private View artisanCertView;

  @UiThread
  public ProductDetailArtisanInfoWidget_ViewBinding(
      ProductDetailArtisanInfoWidget target) {
    // Searches the widget's own children, so its layout must be inflated first.
    this(target, target);
  }

  @UiThread
  public ProductDetailArtisanInfoWidget_ViewBinding(
      final ProductDetailArtisanInfoWidget target, View source) {
    this.target = target;

    View view;
    target.mArtisanAvatarIv = Utils.findRequiredViewAsType(source, R.id.artisan_avatar_iv, "field 'mArtisanAvatarIv'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'txtName'", TextView.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", StarLevelGifView.class);
    target.satisfaction = Utils.findRequiredViewAsType(source, R.id.satisfaction, "field 'satisfaction'", TextView.class);
    target.tvSatisfactionVane = Utils.findRequiredViewAsType(source, R.id.artisan_info_head_satisfactionVane, "field 'tvSatisfactionVane'", TextView.class);
    target.mArtisanAddressTv = Utils.findRequiredViewAsType(source, R.id.artisan_address_tv, "field 'mArtisanAddressTv'", TextView.class);
    // Looked up as a plain view first, so one instance both fills the field and gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_artisan_cert, "field 'ivArtisanCert' and method 'artisanCert'");
    target.ivArtisanCert = Utils.castView(view, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    artisanCertView = view;
    // DebouncingOnClickListener ignores a tap that comes before the previous click has finished
    // posting, so a quick double tap runs artisanCert once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final so this listener can reach the widget.
        target.artisanCert();
      }
    });
    target.mIvTMaoIcon = Utils.findRequiredViewAsType(source, R.id.iv_t_mao_icon, "field 'mIvTMaoIcon'", ImageView.class);
    target.nucleicIcon = Utils.findRequiredViewAsType(source, R.id.nucleic_icon, "field 'nucleicIcon'", ImageView.class);
    target.ivArtisanAvatarType = Utils.findRequiredViewAsType(source, R.id.iv_artisan_sistype, "field 'ivArtisanAvatarType'", TextView.class);
    target.enterShopButton = Utils.findRequiredViewAsType(source, R.id.enter_shop_button, "field 'enterShopButton'", TextView.class);
    target.mHotListTag = Utils.findRequiredViewAsType(source, R.id.mHotListTag, "field 'mHotListTag'", HotListTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailArtisanInfoWidget target = this.target;
    // A second unbind fails here instead of touching nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtisanAvatarIv = null;
    target.txtName = null;
    target.mGifView = null;
    target.satisfaction = null;
    target.tvSatisfactionVane = null;
    target.mArtisanAddressTv = null;
    target.ivArtisanCert = null;
    target.mIvTMaoIcon = null;
    target.nucleicIcon = null;
    target.ivArtisanAvatarType = null;
    target.enterShopButton = null;
    target.mHotListTag = null;

    // Removing the listener drops its reference to the widget.
    artisanCertView.setOnClickListener(null);
    artisanCertView = null;
  }
}
