/*
 * Connects the wap pay activity to its views. The constructor puts the title and the web view into
 * the activity's fields and routes the lock view's click to back(), and unbind undoes both. The
 * one-argument constructor searches the window's decor view.
 */
package com.renvazo.pay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.pay.R;

/** Butter Knife binding of the wap pay screen: its title, web view and the back control. */
public class WapPayActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind throws.
   */
  private WapPayActivity target;

  private View lockView;

  @UiThread
  public WapPayActivity_ViewBinding(WapPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WapPayActivity_ViewBinding(final WapPayActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.wvWapPay = Utils.findRequiredViewAsType(source, R.id.wv_wap_pay, "field 'wvWapPay'", WebView.class);
    lockView = Utils.findRequiredView(source, R.id.lock, "method 'back'");
    // A debounced listener, so a quick second tap is dropped and back() runs once.
    lockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WapPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wvWapPay = null;

    // Clearing the listener stops the view from holding the activity through it.
    lockView.setOnClickListener(null);
    lockView = null;
  }
}
