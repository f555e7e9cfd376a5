/*
 * Wires the three label TextViews of CategoryContentTagTextView to its fields on ButterKnife.bind
 * and nulls them on unbind, on the UI thread.
 */
package com.renvazo.category.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.category.R;

public class CategoryContentTagTextView_ViewBinding implements Unbinder {
  private CategoryContentTagTextView target;

  @UiThread
  public CategoryContentTagTextView_ViewBinding(CategoryContentTagTextView target) {
    this(target, target);
  }

  @UiThread
  public CategoryContentTagTextView_ViewBinding(CategoryContentTagTextView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or not a TextView; the quoted name is used only in
    // that message.
    target.tvCategoryLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_category_label1, "field 'tvCategoryLabel1'", TextView.class);
    target.tvCategoryLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_category_label2, "field 'tvCategoryLabel2'", TextView.class);
    target.tvCategoryLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_category_label3, "field 'tvCategoryLabel3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryContentTagTextView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The label fields are null afterwards, so setData must not run after unbind.
    target.tvCategoryLabel1 = null;
    target.tvCategoryLabel2 = null;
    target.tvCategoryLabel3 = null;
  }
}
