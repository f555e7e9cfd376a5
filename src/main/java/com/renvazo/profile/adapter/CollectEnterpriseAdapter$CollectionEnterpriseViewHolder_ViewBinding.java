/*
 * Binds the views of one collected-enterprise row to the fields of CollectionEnterpriseViewHolder,
 * and later releases them. The constructor looks up each view by resource id under the row's root
 * view and stores it in the matching holder field. unbind drops the holder reference and nulls
 * those same fields, so a binding can be cleared only once. The fields assigned in the constructor
 * and the fields nulled in unbind are the same eleven and must stay in step.
 */
package com.renvazo.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.profile.R;
import com.renvazo.widget.StudioTagView;

public class CollectEnterpriseAdapter$CollectionEnterpriseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private CollectEnterpriseAdapter.CollectionEnterpriseViewHolder target;

  /**
   * Runs on the UI thread. Each lookup throws if the id is missing under source or the view is not
   * of the given class; the quoted field name is only used in that error message.
   */
  @UiThread
  public CollectEnterpriseAdapter$CollectionEnterpriseViewHolder_ViewBinding(
      CollectEnterpriseAdapter.CollectionEnterpriseViewHolder target, View source) {
    this.target = target;

    target.mBrandIconImageView = Utils.findRequiredViewAsType(source, R.id.brand_icon_image_view, "field 'mBrandIconImageView'", ImageView.class);
    target.mStudioStatusImageView = Utils.findRequiredViewAsType(source, R.id.studio_status_image_view, "field 'mStudioStatusImageView'", ImageView.class);
    target.mStudioStatusTextView = Utils.findRequiredViewAsType(source, R.id.studio_status_text_view, "field 'mStudioStatusTextView'", TextView.class);
    target.mStudioTagView = Utils.findRequiredViewAsType(source, R.id.studio_tag_view, "field 'mStudioTagView'", StudioTagView.class);
    target.mBrandMainSaleContentTextView = Utils.findRequiredViewAsType(source, R.id.brand_main_sale_content_text_view, "field 'mBrandMainSaleContentTextView'", TextView.class);
    target.mStudioFansTextView = Utils.findRequiredViewAsType(source, R.id.studio_fans_text_view, "field 'mStudioFansTextView'", TextView.class);
    target.mBrandDsrTextView = Utils.findRequiredViewAsType(source, R.id.brand_dsr_text_view, "field 'mBrandDsrTextView'", TextView.class);
    target.mItemRootLayout = Utils.findRequiredViewAsType(source, R.id.item_root_layout, "field 'mItemRootLayout'", LinearLayout.class);
    target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
    target.mBrandTagsLayout = Utils.findRequiredViewAsType(source, R.id.brand_tags_layout, "field 'mBrandTagsLayout'", FixGridLayout.class);
    target.mShopScoreView = Utils.findRequiredViewAsType(source, R.id.shopScoreProgress, "field 'mShopScoreView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local and the field is cleared before the views are nulled, so a
    // second unbind fails at the null check instead of running again.
    CollectEnterpriseAdapter.CollectionEnterpriseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the holder no longer keeps references to the row's views.
    target.mBrandIconImageView = null;
    target.mStudioStatusImageView = null;
    target.mStudioStatusTextView = null;
    target.mStudioTagView = null;
    target.mBrandMainSaleContentTextView = null;
    target.mStudioFansTextView = null;
    target.mBrandDsrTextView = null;
    target.mItemRootLayout = null;
    target.tvItemDelete = null;
    target.mBrandTagsLayout = null;
    target.mShopScoreView = null;
  }
}
