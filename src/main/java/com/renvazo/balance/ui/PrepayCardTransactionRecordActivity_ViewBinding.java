/*
 * Binds the seven views that PrepayCardTransactionRecordActivity reads and clears them again on
 * unbind. Each field is looked up by id in a source view and cast to its declared type.
 * findRequiredViewAsType throws when a view is missing or of another type, and the description
 * string names the field in that error.
 */
package com.renvazo.balance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.balance.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrepayCardTransactionRecordActivity_ViewBinding implements Unbinder {
  private PrepayCardTransactionRecordActivity target;

  @UiThread
  public PrepayCardTransactionRecordActivity_ViewBinding(
      PrepayCardTransactionRecordActivity target) {
    // The decor view is searched, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepayCardTransactionRecordActivity_ViewBinding(
      PrepayCardTransactionRecordActivity target, View source) {
    this.target = target;

    target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tv_card_balance, "field 'tvCardBalance'", TextView.class);
    target.tvCardPromotion = Utils.findRequiredViewAsType(source, R.id.tv_card_promotion, "field 'tvCardPromotion'", TextView.class);
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.ly_root, "field 'lyRoot'", LinearLayout.class);
    target.ivCardStatus = Utils.findRequiredViewAsType(source, R.id.iv_card_status, "field 'ivCardStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepayCardTransactionRecordActivity target = this.target;
    // Only one unbind is allowed; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the fields are nulled.
    this.target = null;

    // After this the activity's view fields are null, so nothing may touch them once unbind has
    // run.
    target.rcyContent = null;
    target.ptrContent = null;
    target.tvStoreName = null;
    target.tvCardBalance = null;
    target.tvCardPromotion = null;
    target.lyRoot = null;
    target.ivCardStatus = null;
  }
}
