package cn.cyrilin.search.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds the list field of CallArtisanListActivity from its layout (the binder ButterKnife generates
 * for its @BindView field; the sources lack it) and clears it again on unbind.
 */
public class CallArtisanListActivity_ViewBinding implements Unbinder {
  private CallArtisanListActivity target;

  @UiThread
  public CallArtisanListActivity_ViewBinding(CallArtisanListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallArtisanListActivity_ViewBinding(CallArtisanListActivity target, View source) {
    this.target = target;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallArtisanListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mList = null;
  }
}
