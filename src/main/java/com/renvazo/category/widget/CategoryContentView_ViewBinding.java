/*
 * Butter Knife binding for CategoryContentView. The constructor finds three required child views
 * in the source view and assigns them to the target's fields. unbind clears those fields and drops
 * the target, and it may run only once.
 */
package com.renvazo.category.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.category.R;
import com.renvazo.magic.widget.SingleBannerView;

public class CategoryContentView_ViewBinding implements Unbinder {
  private CategoryContentView target;

  @UiThread
  public CategoryContentView_ViewBinding(CategoryContentView target) {
    // Uses the view itself as the lookup root, so the three ids must lie in the target's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public CategoryContentView_ViewBinding(CategoryContentView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name is what that error reports.
    target.bvCategoryContent = Utils.findRequiredViewAsType(source, R.id.bv_category_content, "field 'bvCategoryContent'", SingleBannerView.class);
    target.lyCategoryContent = Utils.findRequiredViewAsType(source, R.id.ly_category_content, "field 'lyCategoryContent'", LinearLayout.class);
    target.tvAllCategory = Utils.findRequiredViewAsType(source, R.id.tv_all_category, "field 'tvAllCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryContentView target = this.target;
    // A second unbind throws, because the first call nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bvCategoryContent = null;
    target.lyCategoryContent = null;
    target.tvAllCategory = null;
  }
}
