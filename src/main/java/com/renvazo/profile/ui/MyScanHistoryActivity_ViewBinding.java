/*
 * Fills the scan-history activity's six view fields from its layout and nulls them on unbind.
 * Lookups start from the given root view, or from the window's decor view when only the activity
 * is passed. unbind works once and then throws, because the stored target is gone.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.profile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyScanHistoryActivity_ViewBinding implements Unbinder {
  private MyScanHistoryActivity target;

  @UiThread
  public MyScanHistoryActivity_ViewBinding(MyScanHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScanHistoryActivity_ViewBinding(MyScanHistoryActivity target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when its id is absent from the source
    // tree, so the layout must contain all six ids.
    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    // lyNoProduct is taken as a plain View with no type check.
    target.lyNoProduct = Utils.findRequiredView(source, R.id.ly_no_product, "field 'lyNoProduct'");
    target.ivNp = Utils.findRequiredViewAsType(source, R.id.iv_np, "field 'ivNp'", ImageView.class);
    target.tvNpMessage = Utils.findRequiredViewAsType(source, R.id.tv_np_message, "field 'tvNpMessage'", TextView.class);
    target.tvNpContent = Utils.findRequiredViewAsType(source, R.id.tv_np_content, "field 'tvNpContent'", TextView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScanHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields is what makes a repeated call fail the already-cleared
    // check.
    this.target = null;

    target.rcyContent = null;
    target.lyNoProduct = null;
    target.ivNp = null;
    target.tvNpMessage = null;
    target.tvNpContent = null;
    target.ptrContent = null;
  }
}
