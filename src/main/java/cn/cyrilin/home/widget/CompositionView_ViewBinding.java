/*
 * ButterKnife binder that finds the three composition cells by id and assigns them to the target's
 * fields, then nulls them on unbind.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;
import cn.cyrilin.view.home.CompositionCellView;

public class CompositionView_ViewBinding implements Unbinder {
  private CompositionView target;

  @UiThread
  public CompositionView_ViewBinding(CompositionView target) {
    // The view itself is the root searched for the cell ids.
    this(target, target);
  }

  @UiThread
  public CompositionView_ViewBinding(CompositionView target, View source) {
    this.target = target;

    // Missing ids or views of the wrong type throw, naming the field in the message.
    target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", CompositionCellView.class);
    target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", CompositionCellView.class);
    target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", CompositionCellView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositionView target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.composition_left = null;
    target.composition_top = null;
    target.composition_bottom = null;
  }
}
