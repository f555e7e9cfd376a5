/*
 * Looks up the image view under a source view and assigns it to a NewMemberOnlyView's field. With
 * one argument, the view itself is searched, so its layout must be inflated first.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

/**
 * Binds the banner image of NewMemberOnlyView and clears it again on unbind.
 */
public class NewMemberOnlyView_ViewBinding implements Unbinder {
  private NewMemberOnlyView target;

  @UiThread
  public NewMemberOnlyView_ViewBinding(NewMemberOnlyView target) {
    this(target, target);
  }

  @UiThread
  public NewMemberOnlyView_ViewBinding(NewMemberOnlyView target, View source) {
    this.target = target;

    // The lookup throws if R.id.image is missing or is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMemberOnlyView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
