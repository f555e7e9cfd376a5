/*
 * Looks up the holder's category text view in the inflated item layout when the binding is built,
 * and clears that reference on unbind.
 */
package com.renvazo.search.widgets.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class SearchCategoryAdapter$SearchCategoryViewHolder_ViewBinding implements Unbinder {
  private SearchCategoryAdapter.SearchCategoryViewHolder target;

  @UiThread
  public SearchCategoryAdapter$SearchCategoryViewHolder_ViewBinding(
      SearchCategoryAdapter.SearchCategoryViewHolder target, View source) {
    this.target = target;

    // Throws, with a message naming the field, if the layout has no such id or the view there is
    // not a TextView.
    target.mSearchCategoryTextView = Utils.findRequiredViewAsType(source, R.id.search_category_text_view, "field 'mSearchCategoryTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCategoryAdapter.SearchCategoryViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchCategoryTextView = null;
  }
}
