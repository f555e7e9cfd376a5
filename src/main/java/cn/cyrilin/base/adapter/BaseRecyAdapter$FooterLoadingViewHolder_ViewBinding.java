/*
 * Fills a FooterLoadingViewHolder's progress bar, label and footer container from a row view, and
 * nulls them on unbind. After unbind the binding keeps no reference to the holder, so calling
 * unbind again throws IllegalStateException.
 */
package cn.cyrilin.base.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class BaseRecyAdapter$FooterLoadingViewHolder_ViewBinding implements Unbinder {
  private BaseRecyAdapter.FooterLoadingViewHolder target;

  @UiThread
  public BaseRecyAdapter$FooterLoadingViewHolder_ViewBinding(BaseRecyAdapter.FooterLoadingViewHolder target,
      View source) {
    this.target = target;

    // Each field needs its view present with the exact class given, otherwise construction throws
    // with the quoted field name.
    target.progressBar01 = Utils.findRequiredViewAsType(source, R.id.progressBar01, "field 'progressBar01'", ProgressBar.class);
    target.txtProgressName = Utils.findRequiredViewAsType(source, R.id.txtProgressName, "field 'txtProgressName'", TextView.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyAdapter.FooterLoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.progressBar01 = null;
    target.txtProgressName = null;
    target.layoutFooter = null;
  }
}
