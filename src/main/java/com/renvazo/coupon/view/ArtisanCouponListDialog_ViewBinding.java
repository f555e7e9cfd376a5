/*
 * Connects ArtisanCouponListDialog's annotated members to its views, and undoes those connections
 * in unbind. The constructor looks up layout_content and the title view, failing if either is
 * missing, and sends debounced title clicks to closeDialog. unbind clears the field and the
 * listener so that the dialog's views are no longer held.
 */
package com.renvazo.coupon.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

public class ArtisanCouponListDialog_ViewBinding implements Unbinder {
  private ArtisanCouponListDialog target;

  private View tvTitleView;

  @UiThread
  public ArtisanCouponListDialog_ViewBinding(ArtisanCouponListDialog target) {
    // When no source view is given, views are looked up from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtisanCouponListDialog_ViewBinding(final ArtisanCouponListDialog target, View source) {
    this.target = target;

    View view;
    target.layoutContent = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    view = tvTitleView = Utils.findRequiredView(source, R.id.tv_title, "method 'closeDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtisanCouponListDialog target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.layoutContent = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
