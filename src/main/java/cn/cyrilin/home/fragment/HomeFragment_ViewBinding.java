/*
 * Binds eight views of HomeFragment by looking them up by id in the source view and assigning them
 * to the fragment's fields; unbind() later clears them. Each lookup requires the view to exist
 * with the stated type. The constructor is meant for the UI thread, and unbind may run only once
 * for each binding.
 */
package cn.cyrilin.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;
import cn.cyrilin.home.view.HomeActionBar;
import cn.cyrilin.home.view.HomeAppBarLayout;
import cn.cyrilin.home.view.HomeTopBackgroundView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). The null value then marks the binding as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // This lookup uses the home module's R ids, and the remaining ones use cn.cyrilin.R.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SmartRefreshLayout.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.topBackgroundView, "field 'backgroundView'", HomeTopBackgroundView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.appBarLayout, "field 'appBarLayout'", HomeAppBarLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.home_search_bar, "field 'actionBar'", HomeActionBar.class);
    target.mPendantIv = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.pendant_iv, "field 'mPendantIv'", ImageView.class);
    target.mLiveImageView = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.mLiveImageView, "field 'mLiveImageView'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.fragment_home_root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.cyrilin.R.id.home_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to its views.
    target.scrollView = null;
    target.backgroundView = null;
    target.appBarLayout = null;
    target.actionBar = null;
    target.mPendantIv = null;
    target.mLiveImageView = null;
    target.rootLayout = null;
    target.recyclerView = null;
  }
}
