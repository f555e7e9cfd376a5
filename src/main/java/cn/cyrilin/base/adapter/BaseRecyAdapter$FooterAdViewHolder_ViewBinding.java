/*
 * Sets a FooterAdViewHolder's footer view from a row view and clears it on unbind, which may be
 * called only once per binding.
 */
package cn.cyrilin.base.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class BaseRecyAdapter$FooterAdViewHolder_ViewBinding implements Unbinder {
  private BaseRecyAdapter.FooterAdViewHolder target;

  @UiThread
  public BaseRecyAdapter$FooterAdViewHolder_ViewBinding(BaseRecyAdapter.FooterAdViewHolder target, View source) {
    this.target = target;

    // This is a plain View lookup with no type check, but a missing id still throws.
    target.lyFooter = Utils.findRequiredView(source, R.id.ly_footer, "field 'lyFooter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyAdapter.FooterAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyFooter = null;
  }
}
