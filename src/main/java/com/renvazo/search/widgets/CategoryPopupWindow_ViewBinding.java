/*
 * ButterKnife binder that ButterKnife.bind(this, view) uses for CategoryPopupWindow. Its
 * constructor finds the two RecyclerViews in the inflated view and assigns them to the popup's
 * fields, and unbind sets both fields back to null.
 */
package com.renvazo.search.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class CategoryPopupWindow_ViewBinding implements Unbinder {
  private CategoryPopupWindow target;

  @UiThread
  public CategoryPopupWindow_ViewBinding(CategoryPopupWindow target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is absent or the view is not a
    // RecyclerView; the quoted string names the field in that message.
    target.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'mCategoryRecyclerView'", RecyclerView.class);
    target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'mContentRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryPopupWindow target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryRecyclerView = null;
    target.mContentRecyclerView = null;
  }
}
