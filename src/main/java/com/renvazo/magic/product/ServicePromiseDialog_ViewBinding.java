/*
 * Wires ServicePromiseDialog's three views into its fields and routes taps on the title to
 * closeDialog and taps on the detail button to jumpH5. Both clicked views are kept so that unbind
 * can remove their listeners and clear every field.
 */
package com.renvazo.magic.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ServicePromiseDialog_ViewBinding implements Unbinder {
  private ServicePromiseDialog target;

  private View view7f0c0540;

  private View view7f0c051a;

  @UiThread
  public ServicePromiseDialog_ViewBinding(ServicePromiseDialog target) {
    // Looks up views from the dialog window's decor view, so the content must already be set, as
    // initView does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServicePromiseDialog_ViewBinding(final ServicePromiseDialog target, View source) {
    this.target = target;

    View view;
    // Throws when content_image is missing or is not an ImageView.
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.content_image, "field 'contentImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'title' and method 'closeDialog'");
    target.title = Utils.castView(view, R.id.tv_title, "field 'title'", TextView.class);
    // Kept so that unbind can detach this listener.
    view7f0c0540 = view;
    // The debouncing listener drops a second tap that arrives before the first is re-enabled, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'lookMoreButton' and method 'jumpH5'");
    target.lookMoreButton = Utils.castView(view, R.id.tv_detail, "field 'lookMoreButton'", TextView.class);
    view7f0c051a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpH5();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicePromiseDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImage = null;
    target.title = null;
    target.lookMoreButton = null;

    // Removes the listeners so the views no longer call back into the dialog.
    view7f0c0540.setOnClickListener(null);
    view7f0c0540 = null;
    view7f0c051a.setOnClickListener(null);
    view7f0c051a = null;
  }
}
