/*
 * Connects MultipleProductGridViewHolder's recyclerview field to the RecyclerView with id
 * multiple_product_recycleview under the given root view, and clears the field again on unbind.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class MultipleProductGridViewHolder_ViewBinding implements Unbinder {
  private MultipleProductGridViewHolder target;

  @UiThread
  public MultipleProductGridViewHolder_ViewBinding(MultipleProductGridViewHolder target,
      View source) {
    this.target = target;

    // Throws when the view is missing or is not a RecyclerView; the holder's initViewHolder uses
    // the field right after this binding.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.multiple_product_recycleview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleProductGridViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
