/*
 * Connects SkinDetailActivity's bound fields to views in its layout, and routes clicks on tv_unuse
 * to use() and on fl_level_lock to use1() through debouncing listeners. The constructor searches a
 * source view, by default the window's decor view. unbind reverses this once: it nulls the
 * activity's fields, detaches both click listeners and throws if called again.
 */
package cn.cyrilin.skin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class SkinDetailActivity_ViewBinding implements Unbinder {
  private SkinDetailActivity target;

  /**
   * Kept only so unbind can clear the click listener on tv_unuse; the next field does the same for
   * fl_level_lock.
   */
  private View view2131691366;

  private View view2131691367;

  @UiThread
  public SkinDetailActivity_ViewBinding(SkinDetailActivity target) {
    // Searching the decor view needs the layout to be set already, which is why onCreate binds
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinDetailActivity_ViewBinding(final SkinDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups: the quoted text names the field in the error raised when a view is missing
    // or has another type.
    target.mSkinPreviewVP = Utils.findRequiredViewAsType(source, R.id.vp_skin_preview, "field 'mSkinPreviewVP'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_unuse, "field 'mUnUseTv' and method 'use'");
    target.mUnUseTv = Utils.castView(view, R.id.tv_unuse, "field 'mUnUseTv'", TextView.class);
    view2131691366 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which damps double
    // taps on the use button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.use();
      }
    });
    target.mLevelLockTv = Utils.findRequiredViewAsType(source, R.id.tv_level_lock, "field 'mLevelLockTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_level_lock, "field 'mLevelLockFl' and method 'use1'");
    target.mLevelLockFl = Utils.castView(view, R.id.fl_level_lock, "field 'mLevelLockFl'", FrameLayout.class);
    view2131691367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.use1();
      }
    });
    target.mUsingFl = Utils.findRequiredViewAsType(source, R.id.fl_using, "field 'mUsingFl'", FrameLayout.class);
    target.mUsingTv = Utils.findRequiredViewAsType(source, R.id.tv_using, "field 'mUsingTv'", TextView.class);
    target.mSeniorLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_senior_level, "field 'mSeniorLevelTv'", TextView.class);
    target.mSkinNameTv = Utils.findRequiredViewAsType(source, R.id.tv_skin_name, "field 'mSkinNameTv'", TextView.class);
    target.mProgressbarTv = Utils.findRequiredViewAsType(source, R.id.tv_progressbar_lable, "field 'mProgressbarTv'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_skin, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkinPreviewVP = null;
    target.mUnUseTv = null;
    target.mLevelLockTv = null;
    target.mLevelLockFl = null;
    target.mUsingFl = null;
    target.mUsingTv = null;
    target.mSeniorLevelTv = null;
    target.mSkinNameTv = null;
    target.mProgressbarTv = null;
    target.mProgressbar = null;

    view2131691366.setOnClickListener(null);
    view2131691366 = null;
    view2131691367.setOnClickListener(null);
    view2131691367 = null;
  }
}
