/*
 * Generated ButterKnife binder that assigns the three CompositionCellView children of a
 * CompositionView and nulls them on unbind; CompositionView.init builds its cell list from these
 * fields right after binding.
 */
package com.renvazo.magic.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CompositionView_ViewBinding implements Unbinder {
  private CompositionView target;

  @UiThread
  public CompositionView_ViewBinding(CompositionView target) {
    this(target, target);
  }

  @UiThread
  public CompositionView_ViewBinding(CompositionView target, View source) {
    this.target = target;

    // Each lookup requires a CompositionCellView under the id, so the layout's cells must be of
    // that class or a subclass.
    target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", CompositionCellView.class);
    target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", CompositionCellView.class);
    target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", CompositionCellView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositionView target = this.target;
    // Clearing target before the fields makes a second unbind throw; after unbind the three cell
    // fields are null, while the cell list in CompositionView still holds the cells.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composition_left = null;
    target.composition_top = null;
    target.composition_bottom = null;
  }
}
