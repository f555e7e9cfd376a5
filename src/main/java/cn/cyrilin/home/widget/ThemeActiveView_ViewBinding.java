/*
 * Binds the banner image and three text views of a ThemeActiveView by id into its fields, and
 * clears them again on unbind.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

public class ThemeActiveView_ViewBinding implements Unbinder {
  private ThemeActiveView target;

  @UiThread
  public ThemeActiveView_ViewBinding(ThemeActiveView target) {
    // The one-argument form searches the target view itself for the four child ids.
    this(target, target);
  }

  @UiThread
  public ThemeActiveView_ViewBinding(ThemeActiveView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the found view is not of the given class; the
    // quoted field name appears in the error.
    target.ivThemeActive = Utils.findRequiredViewAsType(source, R.id.iv_theme_active, "field 'ivThemeActive'", ImageView.class);
    target.tvThemeActiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_active_title, "field 'tvThemeActiveTitle'", TextView.class);
    target.tvThemeActiveContent = Utils.findRequiredViewAsType(source, R.id.tv_theme_active_content, "field 'tvThemeActiveContent'", TextView.class);
    target.tvThemeActiveTime = Utils.findRequiredViewAsType(source, R.id.tv_theme_active_time, "field 'tvThemeActiveTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeActiveView target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all four view fields so the ThemeActiveView stops referencing its children.
    target.ivThemeActive = null;
    target.tvThemeActiveTitle = null;
    target.tvThemeActiveContent = null;
    target.tvThemeActiveTime = null;
  }
}
