/*
 * Assigns GuideActivity's dot row from the layout; unbind clears that one field.
 */
package cn.cyrilin;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds GuideActivity's dot row (its @BindView field) to its layout by id.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Throws when layout_dian is absent or is not a LinearLayout.
    target.layoutDian = Utils.findRequiredViewAsType(source, R.id.layout_dian, "field 'layoutDian'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // The target is nulled first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDian = null;
  }
}
