/*
 * Connects MagicViewHolder's four annotated view fields to views inside the row and releases them
 * again on unbind. The constructor must run before setData reads these fields. unbind nulls them
 * and may run only once per binding object.
 */
package com.renvazo.order.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class MagicViewHolder_ViewBinding implements Unbinder {
  private MagicViewHolder target;

  @UiThread
  public MagicViewHolder_ViewBinding(MagicViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
    // mismatch fails here rather than inside setData.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.tvShowArtisan = Utils.findRequiredViewAsType(source, R.id.tv_show_artisan, "field 'tvShowArtisan'", TextView.class);
    target.ivCloseArtisanShow = Utils.findRequiredViewAsType(source, R.id.iv_close_artisan_show, "field 'ivCloseArtisanShow'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicViewHolder target = this.target;
    // Because target is cleared just below, a second unbind finds null and throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four bound fields are cleared. commentHeaderView is assigned in the holder's
    // constructor and stays set.
    target.mContentLayout = null;
    target.tvShowArtisan = null;
    target.ivCloseArtisanShow = null;
    target.rlContent = null;
  }
}
