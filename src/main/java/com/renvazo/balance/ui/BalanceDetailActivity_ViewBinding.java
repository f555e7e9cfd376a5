package com.renvazo.balance.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.balance.R;

/**
 * View binder for BalanceDetailActivity (the one its @BindView fields ask for): the record list, the
 * filter radio group, the list's frame and the title.
 */
public class BalanceDetailActivity_ViewBinding implements Unbinder {
  private BalanceDetailActivity target;

  @UiThread
  public BalanceDetailActivity_ViewBinding(BalanceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceDetailActivity_ViewBinding(BalanceDetailActivity target, View source) {
    this.target = target;

    target.lvBalance = Utils.findRequiredViewAsType(source, R.id.lv_balance, "field 'lvBalance'", PullToRefreshListView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.dividerList = Utils.findRequiredViewAsType(source, R.id.divider_list, "field 'dividerList'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBalance = null;
    target.radioGroup = null;
    target.dividerList = null;
    target.title = null;
  }
}
