/*
 * Connects SortPopupwindow's sortList field to the sort_list view found under the given source,
 * and clears that field on unbind. A second unbind throws IllegalStateException, because the first
 * one nulls the target reference.
 */
package cn.cyrilin.search.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class SortPopupwindow_ViewBinding implements Unbinder {
  private SortPopupwindow target;

  @UiThread
  public SortPopupwindow_ViewBinding(SortPopupwindow target, View source) {
    this.target = target;

    target.sortList = Utils.findRequiredViewAsType(source, R.id.sort_list, "field 'sortList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortPopupwindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortList = null;
  }
}
