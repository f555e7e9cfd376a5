/*
 * Generated ButterKnife binder that looks up the title and desc text views under a source view,
 * assigns them into a ChannelSingleItemView and clears them again on unbind.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class ChannelSingleItemView_ViewBinding implements Unbinder {
  private ChannelSingleItemView target;

  @UiThread
  public ChannelSingleItemView_ViewBinding(ChannelSingleItemView target) {
    // The one-argument form uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public ChannelSingleItemView_ViewBinding(ChannelSingleItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view is of another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSingleItemView target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descView = null;
  }
}
