/*
 * Finds the four cells of a SecKillView by id and stores them in its fields: the left one as a
 * SecKillCellView and the other three as CompositionCellViews. It clears them on unbind. A missing
 * id or a view of another type makes the lookup throw.
 */
package com.renvazo.magic.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class SecKillView_ViewBinding implements Unbinder {
  private SecKillView target;

  @UiThread
  public SecKillView_ViewBinding(SecKillView target) {
    this(target, target);
  }

  @UiThread
  public SecKillView_ViewBinding(SecKillView target, View source) {
    // The target is kept so that unbind can clear the same four fields later.
    this.target = target;

    target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", SecKillCellView.class);
    target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", CompositionCellView.class);
    target.composition_center = Utils.findRequiredViewAsType(source, R.id.composition_center, "field 'composition_center'", CompositionCellView.class);
    target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", CompositionCellView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillView target = this.target;
    // A second unbind throws because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composition_left = null;
    target.composition_top = null;
    target.composition_center = null;
    target.composition_bottom = null;
  }
}
