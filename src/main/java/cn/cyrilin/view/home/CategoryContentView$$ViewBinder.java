/*
 * Wires CategoryContentView's banner, row container and "all category" label to their views by id
 * when ButterKnife binds it, and clears those fields on unbind. Each lookup is required, so
 * binding fails if the inflated layout lacks an id or holds a view of another type.
 */
package cn.cyrilin.view.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.home.widget.SingleBannerView;

public class CategoryContentView$$ViewBinder<T extends CategoryContentView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bv_category_content, "field 'bvCategoryContent'");
    target.bvCategoryContent = finder.castView(view, R.id.bv_category_content, "field 'bvCategoryContent'");
    view = finder.findRequiredView(source, R.id.ly_category_content, "field 'lyCategoryContent'");
    target.lyCategoryContent = finder.castView(view, R.id.ly_category_content, "field 'lyCategoryContent'");
    view = finder.findRequiredView(source, R.id.tv_all_category, "field 'tvAllCategory'");
    target.tvAllCategory = finder.castView(view, R.id.tv_all_category, "field 'tvAllCategory'");
  }

  /**
   * After unbind the three fields are null, which is why CategoryContentView.onResume and onPause
   * check the banner for null first.
   */
  @Override public void unbind(T target) {
    target.bvCategoryContent = null;
    target.lyCategoryContent = null;
    target.tvAllCategory = null;
  }
}
