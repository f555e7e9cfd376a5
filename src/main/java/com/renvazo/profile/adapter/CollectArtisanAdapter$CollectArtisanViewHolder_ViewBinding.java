/*
 * Binds the child views of one collected-artisan row to the matching fields of
 * CollectArtisanAdapter.CollectArtisanViewHolder, and clears those fields again on unbind.
 * ButterKnife.bind, called in the holder's constructor, leads here; the constructor looks up each
 * view by id inside the row's root view and writes it into the holder, and unbind later clears the
 * same set of fields.
 */
package com.renvazo.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.profile.R;
import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.UserLevelLayoutWidget;

public class CollectArtisanAdapter$CollectArtisanViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being served; it is set to null by unbind, and unbind uses that null to detect a
   * second call.
   */
  private CollectArtisanAdapter.CollectArtisanViewHolder target;

  @UiThread
  public CollectArtisanAdapter$CollectArtisanViewHolder_ViewBinding(
      CollectArtisanAdapter.CollectArtisanViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is missing from the
    // row layout or the view has a different type, so the layout and the holder's field types must
    // match.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'mTxtName'", TextView.class);
    target.mArtisanStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_artisan_status, "field 'mArtisanStatusTv'", TextView.class);
    target.mArtisanMaskIv = Utils.findRequiredViewAsType(source, R.id.iv_artisan_mask, "field 'mArtisanMaskIv'", ImageView.class);
    target.mArtisanStudioTagView = Utils.findRequiredViewAsType(source, R.id.artisan_studio_tag_view, "field 'mArtisanStudioTagView'", StudioTagView.class);
    // This id comes from the base module's R class, not from the profile module's, so the row
    // layout must contain a view with that shared id.
    target.mImageTagLayoutWidget = Utils.findRequiredViewAsType(source, cn.cyrilin.base.R.id.user_level_layout, "field 'mImageTagLayoutWidget'", UserLevelLayoutWidget.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifView'", StarLevelGifView.class);
    target.mSelfSupportIcon = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'mSelfSupportIcon'", TextView.class);
    target.mTxtOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtOrderNumber, "field 'mTxtOrderNumber'", TextView.class);
    target.mSearchArtisanSatisfactionVane = Utils.findRequiredViewAsType(source, R.id.search_artisan_satisfactionVane, "field 'mSearchArtisanSatisfactionVane'", TextView.class);
    target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'mTxtPrice'", TextView.class);
    target.mFglArtisanTags = Utils.findRequiredViewAsType(source, R.id.fgl_artisan_tags, "field 'mFglArtisanTags'", FixGridLayout.class);
    target.mTagslayout = Utils.findRequiredViewAsType(source, R.id.tagslayout, "field 'mTagslayout'", LinearLayout.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mDsrTv = Utils.findRequiredViewAsType(source, R.id.dsr_tv, "field 'mDsrTv'", TextView.class);
    // The shop row and the item root are fetched as plain View with no type cast, matching their
    // View fields in the holder.
    target.mSelfShopLayout = Utils.findRequiredView(source, R.id.self_shop_layout, "field 'mSelfShopLayout'");
    target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
    // The holder fields are written directly, so they must stay non-private and in this package.
    target.layoutItem = Utils.findRequiredView(source, R.id.layoutItem, "field 'layoutItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the loop of nulling below
    // still has the holder to work on.
    CollectArtisanAdapter.CollectArtisanViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the holder's references to the row's views once the binding
    // is released.
    target.mImgAvatar = null;
    target.mTxtName = null;
    target.mArtisanStatusTv = null;
    target.mArtisanMaskIv = null;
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
    target.mSelfShopLayout = null;
    target.tvItemDelete = null;
    target.layoutItem = null;
  }
}
