/*
 * Looks up the popup's sort list in the inflated layout, throwing if it is missing or not a
 * ListView. unbind clears that reference.
 */
package com.renvazo.search.widgets.dialog;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class SortPopupWindow_ViewBinding implements Unbinder {
  private SortPopupWindow target;

  @UiThread
  public SortPopupWindow_ViewBinding(SortPopupWindow target, View source) {
    this.target = target;

    target.sortList = Utils.findRequiredViewAsType(source, R.id.sort_list, "field 'sortList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortPopupWindow target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortList = null;
  }
}
