/*
 * Assigns the spacer holder's content container from its row; unbind nulls it.
 */
package cn.cyrilin.base.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

/**
 * Binds the spacer row's content container by id.
 */
public class BaseRecyAdapter$SpaceViewHolder_ViewBinding implements Unbinder {
  private BaseRecyAdapter.SpaceViewHolder target;

  @UiThread
  public BaseRecyAdapter$SpaceViewHolder_ViewBinding(BaseRecyAdapter.SpaceViewHolder target, View source) {
    this.target = target;

    // Throws when ly_content is absent or is not a LinearLayout.
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyAdapter.SpaceViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyContent = null;
  }
}
