/*
 * Binds the HotNewsWidget view with id hot_news_widget to a HotNewsViewHolder and nulls that field
 * on unbind, which may be called only once.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.HotNewsWidget;

public class HotNewsViewHolder_ViewBinding implements Unbinder {
  private HotNewsViewHolder target;

  @UiThread
  public HotNewsViewHolder_ViewBinding(HotNewsViewHolder target, View source) {
    this.target = target;

    target.hotNewsWidget = Utils.findRequiredViewAsType(source, R.id.hot_news_widget, "field 'hotNewsWidget'", HotNewsWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotNewsViewHolder target = this.target;
    // A second unbind call fails here, because the target reference was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotNewsWidget = null;
  }
}
