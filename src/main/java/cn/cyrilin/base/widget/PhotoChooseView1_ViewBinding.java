/*
 * Finds a photo slot's image and delete button under a source view and stores them in the target's
 * fields, and unbind nulls those fields again. The one-argument constructor uses the target view
 * itself as the place to search, so its children must already be inflated.
 */
package cn.cyrilin.base.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/** Binds one photo slot's image and delete button; written for this build, the sources carry none. */
public class PhotoChooseView1_ViewBinding implements Unbinder {
  private PhotoChooseView1 target;

  @UiThread
  public PhotoChooseView1_ViewBinding(PhotoChooseView1 target) {
    this(target, target);
  }

  @UiThread
  public PhotoChooseView1_ViewBinding(PhotoChooseView1 target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view is not an ImageView; the quoted field
    // name appears in that error.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoChooseView1 target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.photo = null;
    target.delete = null;
  }
}
