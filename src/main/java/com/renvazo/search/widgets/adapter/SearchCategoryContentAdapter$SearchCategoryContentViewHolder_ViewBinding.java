/*
 * Looks up the content holder's label, select mark and row layout in the inflated item layout when
 * the binding is built. unbind nulls all three again.
 */
package com.renvazo.search.widgets.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class SearchCategoryContentAdapter$SearchCategoryContentViewHolder_ViewBinding implements Unbinder {
  private SearchCategoryContentAdapter.SearchCategoryContentViewHolder target;

  @UiThread
  public SearchCategoryContentAdapter$SearchCategoryContentViewHolder_ViewBinding(
      SearchCategoryContentAdapter.SearchCategoryContentViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type. So
    // the item layout must contain all three ids with these view types.
    target.mCategoryContentTextView = Utils.findRequiredViewAsType(source, R.id.category_content_text_view, "field 'mCategoryContentTextView'", TextView.class);
    target.mSelectMark = Utils.findRequiredViewAsType(source, R.id.mSelectMark, "field 'mSelectMark'", ImageView.class);
    target.mCategoryContentLayout = Utils.findRequiredViewAsType(source, R.id.category_content_layout, "field 'mCategoryContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCategoryContentAdapter.SearchCategoryContentViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryContentTextView = null;
    target.mSelectMark = null;
    target.mCategoryContentLayout = null;
  }
}
