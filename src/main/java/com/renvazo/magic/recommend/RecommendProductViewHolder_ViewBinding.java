/*
 * Binds the views of RecommendProductViewHolder by resource id and wires the look-same button and
 * its larger tap area to lookSameClick through debouncing listeners. unbind undoes both: it nulls
 * every field on the holder and detaches the two listeners. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.renvazo.magic.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.base.widget.ArtisanHeaderView;
import com.renvazo.search.view.SearchResultTagView;
import com.renvazo.widget.RecommendProductNameTagView;

public class RecommendProductViewHolder_ViewBinding implements Unbinder {
  private RecommendProductViewHolder target;

  /**
   * Kept apart from the holder's fields so unbind can still reach the view after those fields are
   * nulled.
   */
  private View lookSameButtonClickView;

  private View lookSameHotAreaClickView;

  @UiThread
  public RecommendProductViewHolder_ViewBinding(final RecommendProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mProductNameTagView = Utils.findRequiredViewAsType(source, R.id.product_name_tag_view, "field 'mProductNameTagView'", RecommendProductNameTagView.class);
    target.mPromotionTag = Utils.findRequiredViewAsType(source, R.id.promotion_price_tag, "field 'mPromotionTag'", TextView.class);
    target.mPromotionSimTag = Utils.findRequiredViewAsType(source, R.id.promotion_sim_tag, "field 'mPromotionSimTag'", TextView.class);
    // The view is fetched untyped first because it is used both as the listener host and, after
    // the cast, as the typed field.
    view = Utils.findRequiredView(source, R.id.look_same_recommend, "field 'lookSameButton' and method 'lookSameClick'");
    target.lookSameButton = Utils.castView(view, R.id.look_same_recommend, "field 'lookSameButton'", RelativeLayout.class);
    lookSameButtonClickView = view;
    // The debouncing listener drops rapid repeat taps before they reach lookSameClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookSameClick();
      }
    });
    target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPrice'", TextView.class);
    target.productIntroTag = Utils.findRequiredViewAsType(source, R.id.product_intro_tag, "field 'productIntroTag'", TextView.class);
    target.goldCardTagTv = Utils.findRequiredViewAsType(source, R.id.tag_text, "field 'goldCardTagTv'", TextView.class);
    target.mOriginPriceTop = Utils.findRequiredViewAsType(source, R.id.origin_price_top, "field 'mOriginPriceTop'", TextView.class);
    target.previewPriceBottom = Utils.findRequiredViewAsType(source, R.id.preview_price_bottom, "field 'previewPriceBottom'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    target.mArtisanHeadView = Utils.findRequiredViewAsType(source, R.id.artisan_head_view, "field 'mArtisanHeadView'", ArtisanHeaderView.class);
    // The tap area is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.look_same_recommend_hotarea, "field 'lookSameHotArea' and method 'lookSameClick'");
    target.lookSameHotArea = view;
    lookSameHotAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookSameClick();
      }
    });
    target.hotListView = Utils.findRequiredView(source, R.id.hot_list_view, "field 'hotListView'");
    target.hotListBottomText = Utils.findRequiredViewAsType(source, R.id.hot_list_bottom_text, "field 'hotListBottomText'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
    target.buyTipView = Utils.findRequiredViewAsType(source, R.id.buyTipView, "field 'buyTipView'", TextView.class);
    target.mIvRibbon = Utils.findRequiredViewAsType(source, R.id.iv_ribbon, "field 'mIvRibbon'", ImageView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'mTvDistrict'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mBusinessCircle = Utils.findRequiredViewAsType(source, R.id.ll_business_circle, "field 'mBusinessCircle'", LinearLayout.class);
    target.promotionTagView = Utils.findRequiredViewAsType(source, R.id.promotionTagView, "field 'promotionTagView'", LinearLayout.class);
    target.mProductTagView = Utils.findRequiredViewAsType(source, R.id.mProductTagView, "field 'mProductTagView'", SearchResultTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendProductViewHolder target = this.target;
    // A second unbind throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mProductNameTagView = null;
    target.mPromotionTag = null;
    target.mPromotionSimTag = null;
    target.lookSameButton = null;
    target.mProductPrice = null;
    target.productIntroTag = null;
    target.goldCardTagTv = null;
    target.mOriginPriceTop = null;
    target.previewPriceBottom = null;
    target.imageLayout = null;
    target.mArtisanHeadView = null;
    target.lookSameHotArea = null;
    target.hotListView = null;
    target.hotListBottomText = null;
    target.rootLayout = null;
    target.tvServiceType = null;
    target.buyTipView = null;
    target.mIvRibbon = null;
    target.mTvDistance = null;
    target.mTvDistrict = null;
    target.mLine = null;
    target.mIvLocation = null;
    target.mBusinessCircle = null;
    target.promotionTagView = null;
    target.mProductTagView = null;

    // Listeners are detached through the saved references because the holder's fields are already
    // null. This clears whatever listener the view has at that moment, including one set later by
    // setData.
    lookSameButtonClickView.setOnClickListener(null);
    lookSameButtonClickView = null;
    lookSameHotAreaClickView.setOnClickListener(null);
    lookSameHotAreaClickView = null;
  }
}
