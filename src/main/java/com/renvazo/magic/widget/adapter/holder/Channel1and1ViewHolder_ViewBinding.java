/*
 * Binds the holder's two channel item fields to views found in the row's view, and sets them back
 * to null on unbind.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.ChannelSingleItemView;

/**
 * Writes the bound views into the holder's package-visible fields. The IDs come from
 * cn.cyrilin.base.R.
 */
public class Channel1and1ViewHolder_ViewBinding implements Unbinder {
  private Channel1and1ViewHolder target;

  @UiThread
  public Channel1and1ViewHolder_ViewBinding(Channel1and1ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // field name appears in that error.
    target.leftItem = Utils.findRequiredViewAsType(source, R.id.left_item, "field 'leftItem'", ChannelSingleItemView.class);
    target.rightItem = Utils.findRequiredViewAsType(source, R.id.right_item, "field 'rightItem'", ChannelSingleItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Channel1and1ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItem = null;
    target.rightItem = null;
  }
}
