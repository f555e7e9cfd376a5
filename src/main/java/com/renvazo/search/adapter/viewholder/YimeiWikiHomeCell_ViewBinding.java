/*
 * Finds the category view in source, stores it in the cell's categoryView field and nulls that
 * field on unbind.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;
import com.renvazo.search.widgets.YimeiWikiCategoryView;

public class YimeiWikiHomeCell_ViewBinding implements Unbinder {
  private YimeiWikiHomeCell target;

  @UiThread
  public YimeiWikiHomeCell_ViewBinding(YimeiWikiHomeCell target, View source) {
    this.target = target;

    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category_content_layout, "field 'categoryView'", YimeiWikiCategoryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YimeiWikiHomeCell target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryView = null;
  }
}
