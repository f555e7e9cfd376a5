/*
 * Binds the three views that PrePayCardMarketActivity uses, looking each one up by id in a source
 * view, and clears them again on unbind. findRequiredViewAsType throws when a view is absent or of
 * another type, so the layout ids must match these fields.
 */
package com.renvazo.balance.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.balance.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrePayCardMarketActivity_ViewBinding implements Unbinder {
  private PrePayCardMarketActivity target;

  @UiThread
  public PrePayCardMarketActivity_ViewBinding(PrePayCardMarketActivity target) {
    // With no source given, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrePayCardMarketActivity_ViewBinding(PrePayCardMarketActivity target, View source) {
    this.target = target;

    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.ly_root, "field 'lyRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePayCardMarketActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyContent = null;
    target.ptrContent = null;
    target.lyRoot = null;
  }
}
