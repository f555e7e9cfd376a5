/*
 * Binds the four cells of a SecKillView by id into its fields: one SecKillCellView on the left and
 * three CompositionCellViews on the right. unbind clears those fields again.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;
import cn.cyrilin.view.home.CompositionCellView;
import cn.cyrilin.view.home.SecKillCellView;

public class SecKillView_ViewBinding implements Unbinder {
  private SecKillView target;

  @UiThread
  public SecKillView_ViewBinding(SecKillView target) {
    // The one-argument form searches the target view itself for the four child ids.
    this(target, target);
  }

  @UiThread
  public SecKillView_ViewBinding(SecKillView target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is of a different class; the quoted field
    // name appears in the error message.
    target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", SecKillCellView.class);
    target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", CompositionCellView.class);
    target.composition_center = Utils.findRequiredViewAsType(source, R.id.composition_center, "field 'composition_center'", CompositionCellView.class);
    target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", CompositionCellView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillView target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields are nulled so the view no longer holds references to its cells.
    target.composition_left = null;
    target.composition_top = null;
    target.composition_center = null;
    target.composition_bottom = null;
  }
}
