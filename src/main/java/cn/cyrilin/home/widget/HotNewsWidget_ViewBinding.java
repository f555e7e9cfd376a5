/*
 * Finds the view switcher and the head image under a source view and stores them in a
 * HotNewsWidget's fields; unbind sets both fields back to null.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

/**
 * The single-argument constructor uses the widget itself as the root to search, so its layout must
 * already be inflated.
 */
public class HotNewsWidget_ViewBinding implements Unbinder {
  private HotNewsWidget target;

  @UiThread
  public HotNewsWidget_ViewBinding(HotNewsWidget target) {
    this(target, target);
  }

  @UiThread
  public HotNewsWidget_ViewBinding(HotNewsWidget target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing or the view has another class.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", ViewSwitcher.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotNewsWidget target = this.target;
    // Unbinding a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switcher = null;
    target.head = null;
  }
}
