/*
 * Binds the price widget's view fields to views found by id under a source view, and clears them
 * again. The constructor looks up each required view, casts it to the field's type and stores it
 * on the target. unbind nulls the same fields and may run only once; a second call throws.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.magic.widget.ProductCountDownTimerView;
import com.renvazo.product.R;

/**
 * Holds the widget whose fields it filled, so unbind can reach the same fields later.
 */
public class ProductDetailActivityPriceWidget_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  private ProductDetailActivityPriceWidget target;

  @UiThread
  public ProductDetailActivityPriceWidget_ViewBinding(
      ProductDetailActivityPriceWidget target) {
    // Uses the widget itself as the tree to search, so the widget's children must already be in
    // place when this runs.
    this(target, target);
  }

  @UiThread
  public ProductDetailActivityPriceWidget_ViewBinding(
      ProductDetailActivityPriceWidget target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type. The quoted text names the field in the error
    // raised when the id is missing or the view has another type.
    target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPriceTv'", TextView.class);
    target.originPriceTv = Utils.findRequiredViewAsType(source, R.id.origin_price_value, "field 'originPriceTv'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.mProductTagLayout = Utils.findRequiredViewAsType(source, R.id.product_tag_layout, "field 'mProductTagLayout'", LinearLayout.class);
    target.preTagLayout = Utils.findRequiredViewAsType(source, R.id.threeoneone_pre_tag_layout, "field 'preTagLayout'", LinearLayout.class);
    target.preTagLeft = Utils.findRequiredViewAsType(source, R.id.threeoneone_pre_tag_left, "field 'preTagLeft'", TextView.class);
    target.preTagRight = Utils.findRequiredViewAsType(source, R.id.threeoneone_pre_tag_right, "field 'preTagRight'", TextView.class);
    target.mActivateStatusTv = Utils.findRequiredViewAsType(source, R.id.activate_status_tv, "field 'mActivateStatusTv'", TextView.class);
    target.mCountTimeDownView = Utils.findRequiredViewAsType(source, R.id.count_time_down_view, "field 'mCountTimeDownView'", ProductCountDownTimerView.class);
    target.mActivateStatusContent = Utils.findRequiredViewAsType(source, R.id.activate_status_content, "field 'mActivateStatusContent'", LinearLayout.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'mPriceLayout'", LinearLayout.class);
    target.mActivateThemeTv = Utils.findRequiredViewAsType(source, R.id.activate_theme_tv, "field 'mActivateThemeTv'", TextView.class);
    target.mThemeIv = Utils.findRequiredViewAsType(source, R.id.theme_iv, "field 'mThemeIv'", ImageView.class);
    // mThemeLayout is looked up without a cast, so only the plain View type is required.
    target.mThemeLayout = Utils.findRequiredView(source, R.id.theme_layout, "field 'mThemeLayout'");
    target.mAfterCouponPromotionPriceTv = Utils.findRequiredViewAsType(source, R.id.mAfterCouponPromotionPriceTv, "field 'mAfterCouponPromotionPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivityPriceWidget target = this.target;
    // A second unbind fails here rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding cannot be reused after unbind.
    this.target = null;

    // After unbind the widget must not use any of these fields, since each is now null.
    target.productPriceTv = null;
    target.originPriceTv = null;
    target.orderNumber = null;
    target.mProductTagLayout = null;
    target.preTagLayout = null;
    target.preTagLeft = null;
    target.preTagRight = null;
    target.mActivateStatusTv = null;
    target.mCountTimeDownView = null;
    target.mActivateStatusContent = null;
    target.mPriceLayout = null;
    target.mActivateThemeTv = null;
    target.mThemeIv = null;
    target.mThemeLayout = null;
    target.mAfterCouponPromotionPriceTv = null;
  }
}
