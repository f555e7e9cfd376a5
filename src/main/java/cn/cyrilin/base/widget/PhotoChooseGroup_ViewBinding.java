/*
 * ButterKnife binding that looks up root_layout in the source view as a LinearLayout, stores it in
 * the group's rootView, and clears it again on unbind.
 */
package cn.cyrilin.base.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/** Binds the photo group's row container (root_layout); written for this build, the sources carry none. */
public class PhotoChooseGroup_ViewBinding implements Unbinder {
  private PhotoChooseGroup target;

  @UiThread
  public PhotoChooseGroup_ViewBinding(PhotoChooseGroup target) {
    // The group itself serves as the view the layout is searched in.
    this(target, target);
  }

  @UiThread
  public PhotoChooseGroup_ViewBinding(PhotoChooseGroup target, View source) {
    this.target = target;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoChooseGroup target = this.target;
    // A second unbind throws, because the first sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rootView = null;
  }
}
