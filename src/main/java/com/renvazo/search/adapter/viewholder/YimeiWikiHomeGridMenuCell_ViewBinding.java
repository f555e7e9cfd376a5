/*
 * Looks up the grid menu view and the all-project text in source, assigns them to the cell's
 * fields and clears both on unbind. Both lookups are required and type-checked.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.magic.widget.HomeGridMenuView;
import com.renvazo.search.R;

public class YimeiWikiHomeGridMenuCell_ViewBinding implements Unbinder {
  private YimeiWikiHomeGridMenuCell target;

  @UiThread
  public YimeiWikiHomeGridMenuCell_ViewBinding(YimeiWikiHomeGridMenuCell target, View source) {
    this.target = target;

    // Fails during construction if tabbar_widget is missing or is not a HomeGridMenuView, and the
    // same holds for all_project as a TextView below.
    target.gridMenu = Utils.findRequiredViewAsType(source, R.id.tabbar_widget, "field 'gridMenu'", HomeGridMenuView.class);
    target.allProject = Utils.findRequiredViewAsType(source, R.id.all_project, "field 'allProject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YimeiWikiHomeGridMenuCell target = this.target;
    // The null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridMenu = null;
    target.allProject = null;
  }
}
