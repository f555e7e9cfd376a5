/*
 * Binds the views of one collected-studio list row to the fields of its view holder, and clears
 * them again. The constructor looks up each view by id in the row's root view and assigns it to
 * the matching holder field. unbind nulls those same fields and drops the holder reference. The
 * constructor must run before the holder's fields are used, and unbind may run only once per
 * binding.
 */
package com.renvazo.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.profile.R;
import com.renvazo.widget.StudioTagView;

public class CollectStudioAdapter$CollectionStudioViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private CollectStudioAdapter.CollectionStudioViewHolder target;

  @UiThread
  public CollectStudioAdapter$CollectionStudioViewHolder_ViewBinding(CollectStudioAdapter.CollectionStudioViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted string names the field in that error, so a layout change that drops or retypes a
    // view fails here rather than later.
    target.mBrandIconImageView = Utils.findRequiredViewAsType(source, R.id.brand_icon_image_view, "field 'mBrandIconImageView'", ImageView.class);
    target.mStudioStatusImageView = Utils.findRequiredViewAsType(source, R.id.studio_status_image_view, "field 'mStudioStatusImageView'", ImageView.class);
    target.mStudioStatusTextView = Utils.findRequiredViewAsType(source, R.id.studio_status_text_view, "field 'mStudioStatusTextView'", TextView.class);
    target.mStudioTagView = Utils.findRequiredViewAsType(source, R.id.studio_tag_view, "field 'mStudioTagView'", StudioTagView.class);
    target.mBrandMainSaleContentTextView = Utils.findRequiredViewAsType(source, R.id.brand_main_sale_content_text_view, "field 'mBrandMainSaleContentTextView'", TextView.class);
    target.mStudioFansTextView = Utils.findRequiredViewAsType(source, R.id.studio_fans_text_view, "field 'mStudioFansTextView'", TextView.class);
    target.mBrandDsrTextView = Utils.findRequiredViewAsType(source, R.id.brand_dsr_text_view, "field 'mBrandDsrTextView'", TextView.class);
    target.mBrandTagsLayout = Utils.findRequiredViewAsType(source, R.id.brand_tags_layout, "field 'mBrandTagsLayout'", FixGridLayout.class);
    target.mExpandImageView = Utils.findRequiredViewAsType(source, R.id.expand_image_view, "field 'mExpandImageView'", ImageView.class);
    target.mProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view, "field 'mProductsRecyclerView'", RecyclerView.class);
    target.mItemRootLayout = Utils.findRequiredViewAsType(source, R.id.item_root_layout, "field 'mItemRootLayout'", LinearLayout.class);
    target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the holder into a local before clearing the field, so the nulling below still reaches
    // it.
    CollectStudioAdapter.CollectionStudioViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twelve fields the constructor set, so the holder no longer keeps the row's
    // views.
    target.mBrandIconImageView = null;
    target.mStudioStatusImageView = null;
    target.mStudioStatusTextView = null;
    target.mStudioTagView = null;
    target.mBrandMainSaleContentTextView = null;
    target.mStudioFansTextView = null;
    target.mBrandDsrTextView = null;
    target.mBrandTagsLayout = null;
    target.mExpandImageView = null;
    target.mProductsRecyclerView = null;
    target.mItemRootLayout = null;
    target.tvItemDelete = null;
  }
}
