/*
 * Connects WeChatLoginActivity's views and click handlers. The constructor fills the checkbox and
 * tips fields and wires three views to phoneLogin, weChatLogin and showOtherLogin through
 * debouncing listeners, keeping each view in a field. unbind reverses this once, and a second call
 * throws IllegalStateException.
 */
package com.renvazo.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.login.R;

public class WeChatLoginActivity_ViewBinding implements Unbinder {
  private WeChatLoginActivity target;

  private View view2131493438;

  private View view2131493355;

  private View view2131494238;

  @UiThread
  public WeChatLoginActivity_ViewBinding(WeChatLoginActivity target) {
    // The window's decor view is the root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatLoginActivity_ViewBinding(final WeChatLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type; the string names
    // the field in that error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'checkBox'", AppCompatCheckBox.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_phone_login, "method 'phoneLogin'");
    view2131493438 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_we_chat_login, "method 'weChatLogin'");
    view2131493355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_other, "method 'showOtherLogin'");
    view2131494238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOtherLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatLoginActivity target = this.target;
    // target also serves as the bound flag; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tips = null;

    // The views were kept only so their listeners can be cleared here.
    view2131493438.setOnClickListener(null);
    view2131493438 = null;
    view2131493355.setOnClickListener(null);
    view2131493355 = null;
    view2131494238.setOnClickListener(null);
    view2131494238 = null;
  }
}
