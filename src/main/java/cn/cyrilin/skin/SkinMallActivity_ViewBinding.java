/*
 * Binds the skin mall screen's list, title and pull-down notice views into the activity's fields
 * by id under a root view, and clears those fields again on unbind.
 */
package cn.cyrilin.skin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class SkinMallActivity_ViewBinding implements Unbinder {
  private SkinMallActivity target;

  @UiThread
  public SkinMallActivity_ViewBinding(SkinMallActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's layout must
    // already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinMallActivity_ViewBinding(SkinMallActivity target, View source) {
    this.target = target;

    target.mSkinListRV = Utils.findRequiredViewAsType(source, R.id.resultlist, "field 'mSkinListRV'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mSkinPullDownNotificationTv = Utils.findRequiredViewAsType(source, R.id.tv_skin_pulldown_notification, "field 'mSkinPullDownNotificationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinMallActivity target = this.target;
    // Unbind works once per binding: the first call nulls target, so a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkinListRV = null;
    target.mTitleTv = null;
    target.mSkinPullDownNotificationTv = null;
  }
}
