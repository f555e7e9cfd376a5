/*
 * Binds and releases the TextView field of EmptySearchViewHolder by id: the constructor looks the
 * view up and throws if it is missing, and unbind clears the field again.
 */
package com.renvazo.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class EmptySearchViewHolder_ViewBinding implements Unbinder {
  private EmptySearchViewHolder target;

  @UiThread
  public EmptySearchViewHolder_ViewBinding(EmptySearchViewHolder target, View source) {
    this.target = target;

    target.tvDefaultState = Utils.findRequiredViewAsType(source, R.id.tv_default_state, "field 'tvDefaultState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptySearchViewHolder target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDefaultState = null;
  }
}
