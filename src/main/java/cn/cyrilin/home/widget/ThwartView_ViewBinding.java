/*
 * Links ThwartView's view fields to views found by id in its inflated layout and clears them again
 * on unbind. The one-argument constructor searches the target view itself; findRequiredViewAsType
 * throws if an id is missing or the view has another type. An instance can be unbound once; a
 * second unbind throws.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

import com.renvazo.guessulike.widget.ThwartCellView;

public class ThwartView_ViewBinding implements Unbinder {
  private ThwartView target;

  @UiThread
  public ThwartView_ViewBinding(ThwartView target) {
    // The target is its own source because ThwartView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public ThwartView_ViewBinding(ThwartView target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FrameLayout.class);
    target.title_image = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'title_image'", ImageView.class);
    target.composition_left = Utils.findRequiredViewAsType(source, R.id.composition_left, "field 'composition_left'", ThwartCellView.class);
    target.composition_top = Utils.findRequiredViewAsType(source, R.id.composition_top, "field 'composition_top'", ThwartCellView.class);
    target.composition_bottom = Utils.findRequiredViewAsType(source, R.id.composition_bottom, "field 'composition_bottom'", ThwartCellView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThwartView target = this.target;
    // The target is cleared before the fields, so a repeated call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.titleLayout = null;
    target.title_image = null;
    target.composition_left = null;
    target.composition_top = null;
    target.composition_bottom = null;
    target.more = null;
  }
}
