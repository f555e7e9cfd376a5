/*
 * Binds the five views of AddExtraInfoListActivity by looking up each resource id in a root view
 * and assigning it to the matching field. Butter Knife's findRequiredViewAsType throws if a view
 * is missing or has the wrong type. unbind() nulls those fields again and can run only once.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddExtraInfoListActivity_ViewBinding implements Unbinder {
  private AddExtraInfoListActivity target;

  @UiThread
  public AddExtraInfoListActivity_ViewBinding(AddExtraInfoListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddExtraInfoListActivity_ViewBinding(AddExtraInfoListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", LinearLayout.class);
    target.emptyDataText = Utils.findRequiredViewAsType(source, R.id.empty_data_tips_text, "field 'emptyDataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExtraInfoListActivity target = this.target;
    // A second call to unbind throws here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyDataTips = null;
    target.emptyDataText = null;
  }
}
