/*
 * Binds TimeAddressView's seven view fields and routes three tappable views to its two click
 * methods, then undoes this in unbind. The constructor looks up each id under the root, casts it
 * to the field type, and for tappable views stores the view and attaches a click listener. unbind
 * clears the fields and listeners and may be called once per instance.
 */
package cn.cyrilin.search.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.R;

public class TimeAddressView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; clearing it is how a repeated unbind is detected.
   */
  private TimeAddressView target;

  /**
   * These references exist only so unbind can detach the listeners attached below.
   */
  private View lyReservationTimeView;

  private View tvReservationAddressView;

  private View lyReservationAddressView;

  @UiThread
  public TimeAddressView_ViewBinding(TimeAddressView target) {
    // The view is its own search root, because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public TimeAddressView_ViewBinding(final TimeAddressView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is missing or has the wrong type.
    target.ivReservationCalendar = Utils.findRequiredViewAsType(source, R.id.iv_reservation_calendar, "field 'ivReservationCalendar'", ImageView.class);
    target.tvReservationCalendar = Utils.findRequiredViewAsType(source, R.id.tv_reservation_calendar, "field 'tvReservationCalendar'", TextView.class);
    // The time container is both a field and the click target for clickTime, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.ly_reservation_time, "field 'lyReservationTime' and method 'clickTime'");
    target.lyReservationTime = Utils.castView(view, R.id.ly_reservation_time, "field 'lyReservationTime'", LinearLayout.class);
    lyReservationTimeView = view;
    // Debouncing drops further taps until the current one is handled, so a double tap calls
    // clickTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    target.ivReservationAddress = Utils.findRequiredViewAsType(source, R.id.iv_reservation_address, "field 'ivReservationAddress'", ImageView.class);
    target.tvReservationAddressType = Utils.findRequiredViewAsType(source, R.id.tv_reservation_address_type, "field 'tvReservationAddressType'", TextView.class);
    // The address text and its container each get their own listener, and both call clickAddress.
    view = Utils.findRequiredView(source, R.id.tv_reservation_address, "field 'tvReservationAddress' and method 'clickAddress'");
    target.tvReservationAddress = Utils.castView(view, R.id.tv_reservation_address, "field 'tvReservationAddress'", TextView.class);
    tvReservationAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_reservation_address, "field 'lyReservationAddress' and method 'clickAddress'");
    target.lyReservationAddress = Utils.castView(view, R.id.ly_reservation_address, "field 'lyReservationAddress'", LinearLayout.class);
    lyReservationAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeAddressView target = this.target;
    // Repeating unbind throws rather than clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReservationCalendar = null;
    target.tvReservationCalendar = null;
    target.lyReservationTime = null;
    target.ivReservationAddress = null;
    target.tvReservationAddressType = null;
    target.tvReservationAddress = null;
    target.lyReservationAddress = null;

    // Detaching the listeners removes the last reference the child views hold to the target
    // through these anonymous classes.
    lyReservationTimeView.setOnClickListener(null);
    lyReservationTimeView = null;
    tvReservationAddressView.setOnClickListener(null);
    tvReservationAddressView = null;
    lyReservationAddressView.setOnClickListener(null);
    lyReservationAddressView = null;
  }
}
