/*
 * Binds the three view fields of a CategoryTypeAdapter row holder by resource id and clears them
 * again. bind looks each view up in source, fails if it is absent, and casts it to the field's
 * type; unbind sets the same three fields back to null.
 */
package cn.cyrilin.adapters;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class CategoryTypeAdapter$CategoryTypeViewHolder$$ViewBinder<T extends cn.cyrilin.adapters.CategoryTypeAdapter.CategoryTypeViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field name when the id is missing from the inflated layout,
   * so a renamed id shows up at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left_line, "field 'ivLeftLine'");
    target.ivLeftLine = finder.castView(view, R.id.iv_left_line, "field 'ivLeftLine'");
    view = finder.findRequiredView(source, R.id.tv_categpry_name, "field 'tvCategpryName'");
    target.tvCategpryName = finder.castView(view, R.id.tv_categpry_name, "field 'tvCategpryName'");
    view = finder.findRequiredView(source, R.id.ly_category_item, "field 'lyCategoryItem'");
    target.lyCategoryItem = finder.castView(view, R.id.ly_category_item, "field 'lyCategoryItem'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.ivLeftLine = null;
    target.tvCategpryName = null;
    target.lyCategoryItem = null;
  }
}
