/*
 * Wires a SearchStudioViewHolder to its layout: the constructor finds each required view in source
 * and stores it in the matching holder field, and unbind sets all those fields back to null. The
 * target field records whether binding is still in place.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.widget.StudioTagView;

public class SearchStudioViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which clears it.
   */
  private SearchStudioViewHolder target;

  @UiThread
  public SearchStudioViewHolder_ViewBinding(SearchStudioViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, so the constructor fails instead of leaving a field null.
    target.mBrandIconImageView = Utils.findRequiredViewAsType(source, R.id.brand_icon_image_view, "field 'mBrandIconImageView'", ImageView.class);
    target.mStudioStatusImageView = Utils.findRequiredViewAsType(source, R.id.studio_status_image_view, "field 'mStudioStatusImageView'", ImageView.class);
    target.mStudioStatusTextView = Utils.findRequiredViewAsType(source, R.id.studio_status_text_view, "field 'mStudioStatusTextView'", TextView.class);
    target.mStudioTagView = Utils.findRequiredViewAsType(source, R.id.studio_tag_view, "field 'mStudioTagView'", StudioTagView.class);
    target.mShopScoreView = Utils.findRequiredViewAsType(source, R.id.shopScoreProgress, "field 'mShopScoreView'", ProgressBar.class);
    target.mBrandMainSellTv = Utils.findRequiredViewAsType(source, R.id.brand_main_sell_tv, "field 'mBrandMainSellTv'", TextView.class);
    target.mStudioFansTextView = Utils.findRequiredViewAsType(source, R.id.studio_fans_text_view, "field 'mStudioFansTextView'", TextView.class);
    target.mBrandDsrTextView = Utils.findRequiredViewAsType(source, R.id.brand_dsr_text_view, "field 'mBrandDsrTextView'", TextView.class);
    target.mBrandTagsLayout = Utils.findRequiredViewAsType(source, R.id.brand_tags_layout, "field 'mBrandTagsLayout'", FixGridLayout.class);
    target.mExpandImageView = Utils.findRequiredViewAsType(source, R.id.expand_image_view, "field 'mExpandImageView'", ImageView.class);
    target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'mProductsRecyclerView'", RecyclerView.class);
    target.mItemRootLayout = Utils.findRequiredViewAsType(source, R.id.item_root_layout, "field 'mItemRootLayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStudioViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so after unbind, setData or addTags would fail with
    // NullPointerException.
    target.mBrandIconImageView = null;
    target.mStudioStatusImageView = null;
    target.mStudioStatusTextView = null;
    target.mStudioTagView = null;
    target.mShopScoreView = null;
    target.mBrandMainSellTv = null;
    target.mStudioFansTextView = null;
    target.mBrandDsrTextView = null;
    target.mBrandTagsLayout = null;
    target.mExpandImageView = null;
    target.mProductsRecyclerView = null;
    target.mItemRootLayout = null;
  }
}
