/*
 * Wires the nine slot views of CategoryContentTagImgView to its fields when ButterKnife.bind is
 * called, and clears them again on unbind. Both steps must happen on the UI thread.
 */
package com.renvazo.category.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.category.R;

public class CategoryContentTagImgView_ViewBinding implements Unbinder {
  private CategoryContentTagImgView target;

  @UiThread
  public CategoryContentTagImgView_ViewBinding(CategoryContentTagImgView target) {
    // With one argument, the view itself is the root searched for ids, which fits a layout
    // inflated into the view.
    this(target, target);
  }

  @UiThread
  public CategoryContentTagImgView_ViewBinding(CategoryContentTagImgView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or is not of the given
    // type. The quoted field name only appears in that error message.
    target.ivCategory1 = Utils.findRequiredViewAsType(source, R.id.iv_category_1, "field 'ivCategory1'", ImageView.class);
    target.tvCategory1 = Utils.findRequiredViewAsType(source, R.id.tv_category_1, "field 'tvCategory1'", TextView.class);
    target.lyCategory1 = Utils.findRequiredViewAsType(source, R.id.ly_category_1, "field 'lyCategory1'", LinearLayout.class);
    target.ivCategory2 = Utils.findRequiredViewAsType(source, R.id.iv_category_2, "field 'ivCategory2'", ImageView.class);
    target.tvCategory2 = Utils.findRequiredViewAsType(source, R.id.tv_category_2, "field 'tvCategory2'", TextView.class);
    target.lyCategory2 = Utils.findRequiredViewAsType(source, R.id.ly_category_2, "field 'lyCategory2'", LinearLayout.class);
    target.ivCategory3 = Utils.findRequiredViewAsType(source, R.id.iv_category_3, "field 'ivCategory3'", ImageView.class);
    target.tvCategory3 = Utils.findRequiredViewAsType(source, R.id.tv_category_3, "field 'tvCategory3'", TextView.class);
    target.lyCategory3 = Utils.findRequiredViewAsType(source, R.id.ly_category_3, "field 'lyCategory3'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryContentTagImgView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the view's fields are null, so setData must not run afterwards.
    target.ivCategory1 = null;
    target.tvCategory1 = null;
    target.lyCategory1 = null;
    target.ivCategory2 = null;
    target.tvCategory2 = null;
    target.lyCategory2 = null;
    target.ivCategory3 = null;
    target.tvCategory3 = null;
    target.lyCategory3 = null;
  }
}
