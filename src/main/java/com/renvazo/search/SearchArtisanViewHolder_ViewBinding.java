/*
 * Connects SearchArtisanViewHolder's annotated fields to views inside the item layout, and later
 * clears those fields. The constructor looks up each view id in source and assigns it to the
 * matching holder field, cast to that field's type. unbind drops the holder reference and nulls
 * every one of those fields, so it must follow the constructor and may run only once.
 */
package com.renvazo.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.UserLevelLayoutWidget;

public class SearchArtisanViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. A null value marks the bindings as already cleared.
   */
  private SearchArtisanViewHolder target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call fails with an exception naming the
   * field in its description string if the id is missing or the view has the wrong type, so a
   * layout missing any of these ids cannot be bound.
   */
  @UiThread
  public SearchArtisanViewHolder_ViewBinding(SearchArtisanViewHolder target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mArtisanStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_artisan_status, "field 'mArtisanStatusTv'", TextView.class);
    target.mArtisanMaskIv = Utils.findRequiredViewAsType(source, R.id.iv_artisan_mask, "field 'mArtisanMaskIv'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'mTxtName'", TextView.class);
    target.mArtisanStudioTagView = Utils.findRequiredViewAsType(source, R.id.artisan_studio_tag_view, "field 'mArtisanStudioTagView'", StudioTagView.class);
    target.mImageTagLayoutWidget = Utils.findRequiredViewAsType(source, R.id.user_level_layout, "field 'mImageTagLayoutWidget'", UserLevelLayoutWidget.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", StarLevelGifView.class);
    target.mSelfSupportIcon = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'mSelfSupportIcon'", TextView.class);
    target.mTxtOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtOrderNumber, "field 'mTxtOrderNumber'", TextView.class);
    target.mSearchArtisanSatisfactionVane = Utils.findRequiredViewAsType(source, R.id.search_artisan_satisfactionVane, "field 'mSearchArtisanSatisfactionVane'", TextView.class);
    target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'mTxtPrice'", TextView.class);
    target.mFglArtisanTags = Utils.findRequiredViewAsType(source, R.id.fgl_artisan_tags, "field 'mFglArtisanTags'", FixGridLayout.class);
    target.mTagslayout = Utils.findRequiredViewAsType(source, R.id.tagslayout, "field 'mTagslayout'", LinearLayout.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mDsrTv = Utils.findRequiredViewAsType(source, R.id.dsr_tv, "field 'mDsrTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'mDistanceTv'", TextView.class);
    // mSelfShopLayout is declared as a plain View, so this one uses findRequiredView with no type
    // cast.
    target.mSelfShopLayout = Utils.findRequiredView(source, R.id.self_shop_layout, "field 'mSelfShopLayout'");
    target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layoutItem, "field 'mLayoutItem'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchArtisanViewHolder target = this.target;
    // A second unbind call is refused here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even an interrupted unbind leaves the binding
    // marked as cleared.
    this.target = null;

    // From here on, each view field set in the constructor is nulled, so the holder no longer
    // holds its views.
    target.mImgAvatar = null;
    target.mArtisanStatusTv = null;
    target.mArtisanMaskIv = null;
    target.mTxtName = null;
    target.mArtisanStudioTagView = null;
    target.mImageTagLayoutWidget = null;
    target.mGifView = null;
    target.mSelfSupportIcon = null;
    target.mTxtOrderNumber = null;
    target.mSearchArtisanSatisfactionVane = null;
    target.mTxtPrice = null;
    target.mFglArtisanTags = null;
    target.mTagslayout = null;
    target.mTvShopName = null;
    target.mDsrTv = null;
    target.mDistanceTv = null;
    target.mSelfShopLayout = null;
    target.mLayoutItem = null;
  }
}
