/*
 * Binding helper for TopTabBarPageIndicator: the constructor finds the dot container by id and
 * stores it in the view's field, and unbind sets that field back to null.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class TopTabBarPageIndicator_ViewBinding implements Unbinder {
  private TopTabBarPageIndicator target;

  @UiThread
  public TopTabBarPageIndicator_ViewBinding(TopTabBarPageIndicator target) {
    this(target, target);
  }

  @UiThread
  public TopTabBarPageIndicator_ViewBinding(TopTabBarPageIndicator target, View source) {
    this.target = target;

    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.page_indicator_container, "field 'indicatorContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTabBarPageIndicator target = this.target;
    // Calling unbind twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorContainer = null;
  }
}
