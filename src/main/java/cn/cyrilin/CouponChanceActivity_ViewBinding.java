/*
 * Looks up the activity's title, back button and list view by id and stores them in its fields;
 * unbind clears those fields again. A view that is missing from the layout makes construction
 * throw, and the error message names the field.
 */
package cn.cyrilin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CouponChanceActivity_ViewBinding implements Unbinder {
  private CouponChanceActivity target;

  @UiThread
  public CouponChanceActivity_ViewBinding(CouponChanceActivity target) {
    // The window's decor view is the search root, so the ids can sit anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponChanceActivity_ViewBinding(CouponChanceActivity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.lvChance = Utils.findRequiredViewAsType(source, R.id.lv_chance, "field 'lvChance'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponChanceActivity target = this.target;
    // A second unbind fails fast instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.back = null;
    target.lvChance = null;
  }
}
