/*
 * Finds the title text, the content container and the cancel text of a PhoneNoSelectDialog under a
 * root view and stores them in the dialog's fields; unbind nulls those fields. The one-argument
 * constructor searches the dialog window's decor view, so the dialog's content view must be set
 * before it runs.
 */
package cn.cyrilin.contact.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

/**
 * View binder for PhoneNoSelectDialog (the one its @BindView/@OnClick annotations ask for; none was there):
 * finds each bound view under the source view and wires the click handlers.
 */
public class PhoneNoSelectDialog_ViewBinding implements Unbinder {
  private PhoneNoSelectDialog target;


  @UiThread
  public PhoneNoSelectDialog_ViewBinding(PhoneNoSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneNoSelectDialog_ViewBinding(final PhoneNoSelectDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class, and the
    // quoted field name is included in the error.
    target.tvPhoneNoTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_no_title, "field 'tvPhoneNoTitle'", TextView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNoSelectDialog target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNoTitle = null;
    target.lyContent = null;
    target.tvCancel = null;
  }
}
