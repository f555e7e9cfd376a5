/*
 * Assigns the seckill view found in the row to the holder's field and nulls it again on unbind. A
 * binding can be unbound only once.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

import com.renvazo.magic.widget.SecKillView;

public class Complex1and3ViewHolder_ViewBinding implements Unbinder {
  private Complex1and3ViewHolder target;

  @UiThread
  public Complex1and3ViewHolder_ViewBinding(Complex1and3ViewHolder target, View source) {
    this.target = target;

    // Throws if the ID is missing or the found view is not a SecKillView.
    target.secKillView = Utils.findRequiredViewAsType(source, R.id.seckill_view, "field 'secKillView'", SecKillView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Complex1and3ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind hits the null check and throws.
    this.target = null;

    target.secKillView = null;
  }
}
