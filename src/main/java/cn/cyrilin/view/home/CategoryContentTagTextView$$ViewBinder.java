/*
 * Connects the three label fields of a CategoryContentTagTextView to its inflated layout, and
 * clears them again. bind fetches each TextView by id with findRequiredView and casts it with
 * castView. The quoted field name appears in the error raised when a view is missing or has the
 * wrong type. unbind nulls the same three fields.
 */
package cn.cyrilin.view.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class CategoryContentTagTextView$$ViewBinder<T extends CategoryContentTagTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Labels are bound in order one to three, matching the @Bind ids in
    // CategoryContentTagTextView.
    view = finder.findRequiredView(source, R.id.tv_category_label1, "field 'tvCategoryLabel1'");
    target.tvCategoryLabel1 = finder.castView(view, R.id.tv_category_label1, "field 'tvCategoryLabel1'");
    view = finder.findRequiredView(source, R.id.tv_category_label2, "field 'tvCategoryLabel2'");
    target.tvCategoryLabel2 = finder.castView(view, R.id.tv_category_label2, "field 'tvCategoryLabel2'");
    view = finder.findRequiredView(source, R.id.tv_category_label3, "field 'tvCategoryLabel3'");
    target.tvCategoryLabel3 = finder.castView(view, R.id.tv_category_label3, "field 'tvCategoryLabel3'");
  }

  @Override public void unbind(T target) {
    // Clears every field bind set; the labels must not be used until bind runs again.
    target.tvCategoryLabel1 = null;
    target.tvCategoryLabel2 = null;
    target.tvCategoryLabel3 = null;
  }
}
