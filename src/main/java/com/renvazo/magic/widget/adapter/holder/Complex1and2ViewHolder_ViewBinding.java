/*
 * Assigns the composition view found in the row to the holder's field and nulls it on unbind. A
 * binding can be unbound only once.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.CompositionView;

public class Complex1and2ViewHolder_ViewBinding implements Unbinder {
  private Complex1and2ViewHolder target;

  @UiThread
  public Complex1and2ViewHolder_ViewBinding(Complex1and2ViewHolder target, View source) {
    this.target = target;

    // The ID comes from the base module's R class imported above, so the layout must use that ID.
    target.compositionView = Utils.findRequiredViewAsType(source, R.id.composition_view, "field 'compositionView'", CompositionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Complex1and2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.compositionView = null;
  }
}
