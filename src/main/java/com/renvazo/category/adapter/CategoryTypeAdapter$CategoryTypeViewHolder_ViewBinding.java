/*
 * ButterKnife binding for the category row holder. The constructor finds the left line image, the
 * name text and the item layout in the row view and stores them in the holder, and unbind clears
 * them again.
 */
package com.renvazo.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.category.R;

public class CategoryTypeAdapter$CategoryTypeViewHolder_ViewBinding implements Unbinder {
  private CategoryTypeAdapter.CategoryTypeViewHolder target;

  @UiThread
  public CategoryTypeAdapter$CategoryTypeViewHolder_ViewBinding(
      CategoryTypeAdapter.CategoryTypeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.ivLeftLine = Utils.findRequiredViewAsType(source, R.id.iv_left_line, "field 'ivLeftLine'", ImageView.class);
    target.tvCategpryName = Utils.findRequiredViewAsType(source, R.id.tv_categpry_name, "field 'tvCategpryName'", TextView.class);
    target.lyCategoryItem = Utils.findRequiredViewAsType(source, R.id.ly_category_item, "field 'lyCategoryItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryTypeAdapter.CategoryTypeViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftLine = null;
    target.tvCategpryName = null;
    target.lyCategoryItem = null;
  }
}
