/*
 * Binds the tab layout field of SearchTypeSwitchView to the view found by id inside a source view,
 * and clears that field again on unbind. The one-argument constructor uses the target itself as
 * the source.
 */
package com.renvazo.search.widgets.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.base.widget.HTabLayout;

public class SearchTypeSwitchView_ViewBinding implements Unbinder {
  private SearchTypeSwitchView target;

  @UiThread
  public SearchTypeSwitchView_ViewBinding(SearchTypeSwitchView target) {
    this(target, target);
  }

  @UiThread
  public SearchTypeSwitchView_ViewBinding(SearchTypeSwitchView target, View source) {
    this.target = target;

    // Fails when no view with this id exists or it is not an HTabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", HTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTypeSwitchView target = this.target;
    // A second unbind throws, since the target reference is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
