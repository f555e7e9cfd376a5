/*
 * Binds the six view fields of CombinedActivity by id and clears them again on unbind. Each lookup
 * fails with an error naming the field when the view is missing or has the wrong type. unbind may
 * run only once per binding.
 */
package cn.cyrilin.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class CombinedActivity_ViewBinding implements Unbinder {
  private CombinedActivity target;

  @UiThread
  public CombinedActivity_ViewBinding(CombinedActivity target) {
    // Searches from the window's decor view, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CombinedActivity_ViewBinding(CombinedActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.radio_left, "field 'leftButton'", RadioButton.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.radio_right, "field 'rightButton'", RadioButton.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields, so a second unbind hits the null check and throws
    // instead of clearing twice.
    CombinedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.searchButton = null;
    target.radioGroup = null;
    target.leftButton = null;
    target.rightButton = null;
    target.actionBar = null;
  }
}
