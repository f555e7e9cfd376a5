/*
 * Wires an EmptyViewHolder to the image, text and container views found under a row view, and
 * detaches them again on unbind. The constructor fills the holder's fields once, and unbind may
 * run only once after that.
 */
package cn.cyrilin.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class BaseRecyAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private BaseRecyAdapter.EmptyViewHolder target;

  @UiThread
  public BaseRecyAdapter$EmptyViewHolder_ViewBinding(BaseRecyAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.ivDefaultState = Utils.findRequiredViewAsType(source, R.id.iv_default_state, "field 'ivDefaultState'", ImageView.class);
    target.tvDefaultState = Utils.findRequiredViewAsType(source, R.id.tv_default_state, "field 'tvDefaultState'", TextView.class);
    target.orderDefaultState = Utils.findRequiredViewAsType(source, R.id.order_default_state, "field 'orderDefaultState'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyAdapter.EmptyViewHolder target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDefaultState = null;
    target.tvDefaultState = null;
    target.orderDefaultState = null;
  }
}
