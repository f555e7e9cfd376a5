/*
 * Connects AdvertisementActivity's views to its inflated layout and routes taps on the skip label
 * to skipAdvertisement. The constructor fills the target's fields from source and keeps the skip
 * view. unbind later nulls those fields and detaches the listener, and it may run only once.
 */
package cn.cyrilin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds AdvertisementActivity's image, skip row and skip label (its @BindView fields) and the
 * skip label's click (@OnClick skipAdvertisement) to its layout by id.
 */
public class AdvertisementActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; set to null once unbound, which marks the binding as
   * spent.
   */
  private AdvertisementActivity target;

  /**
   * Held only so unbind can take its click listener off again.
   */
  private View viewSkip;

  @UiThread
  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not of the given class, so a layout
    // change surfaces here at bind time.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.lySkipAdvertisement = Utils.findRequiredViewAsType(source, R.id.ly_skip_advertisement, "field 'lySkipAdvertisement'", LinearLayout.class);
    // One lookup serves both the field and the click, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.tv_skip_advertisement_decond, "field 'tvSkipAdvertisementDecond' and method 'skipAdvertisement'");
    target.tvSkipAdvertisementDecond = Utils.castView(view, R.id.tv_skip_advertisement_decond, "field 'tvSkipAdvertisementDecond'", TextView.class);
    viewSkip = view;
    // The debouncing listener ignores rapid repeat taps, so skipAdvertisement is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipAdvertisement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementActivity target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.lySkipAdvertisement = null;
    target.tvSkipAdvertisementDecond = null;

    // Detached so the view no longer holds the listener, which references the activity.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
