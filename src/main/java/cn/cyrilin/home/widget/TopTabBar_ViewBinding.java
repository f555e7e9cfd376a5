/*
 * Links TopTabBar's topTabBar field to the RecyclerView with the tab-bar id found in the source
 * view, and sets it back to null on unbind. A missing or wrongly typed view makes the constructor
 * throw, and a second unbind throws as well.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

public class TopTabBar_ViewBinding implements Unbinder {
  private TopTabBar target;

  @UiThread
  public TopTabBar_ViewBinding(TopTabBar target) {
    this(target, target);
  }

  @UiThread
  public TopTabBar_ViewBinding(TopTabBar target, View source) {
    this.target = target;

    target.topTabBar = Utils.findRequiredViewAsType(source, R.id.recyclerView_top_tabbar, "field 'topTabBar'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopTabBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTabBar = null;
  }
}
