/*
 * Fills the activity's view fields from the given source view and attaches click handlers that
 * forward to its buttonConfirmClick, closeClick and imageClick methods; unbind() undoes both. Each
 * clickable view is kept in a field of its own so unbind() can take its listener off. The target
 * field is the binding's state: the constructor sets it and the first unbind() clears it.
 */
package com.renvazo.coupon.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

/**
 * View binder for CouponDialogActivity (the one its @BindView/@OnClick annotations ask for; none was there):
 * finds each bound view under the source view and wires the click handlers.
 */
public class CouponDialogActivity_ViewBinding implements Unbinder {
  private CouponDialogActivity target;
  /**
   * view1 to view6 hold the clickable views in the order they are wired: the two confirm views,
   * the three close views, then the image.
   */
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;


  @UiThread
  public CouponDialogActivity_ViewBinding(CouponDialogActivity target) {
    // With only the activity given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDialogActivity_ViewBinding(final CouponDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when an id is missing or the
    // view has another type, so a layout change shows up here at bind time rather than as a later
    // null.
    target.couponListView = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponListView'", LinearLayout.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.couponConfirm = Utils.findRequiredViewAsType(source, R.id.coupon_confirm, "field 'couponConfirm'", TextView.class);
    target.dialogView = Utils.findRequiredViewAsType(source, R.id.coupon_dialog, "field 'dialogView'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_dialog, "field 'imageView'", RelativeLayout.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.coupon_view, "field 'couponView'", RelativeLayout.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", RelativeLayout.class);
    target.float_1_2 = Utils.findRequiredViewAsType(source, R.id.float_1_2, "field 'float_1_2'", ImageView.class);
    target.float_2_1 = Utils.findRequiredViewAsType(source, R.id.float_2_1, "field 'float_2_1'", ImageView.class);
    target.float_2_2 = Utils.findRequiredViewAsType(source, R.id.float_2_2, "field 'float_2_2'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.coupon_close, "field 'close'", ImageView.class);
    target.imageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'imageContent'", ImageView.class);
    target.couponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponName'", TextView.class);
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.couponDesc = Utils.findRequiredViewAsType(source, R.id.coupon_desc, "field 'couponDesc'", TextView.class);
    target.bottomClose = Utils.findRequiredViewAsType(source, R.id.close_coupon_bottom, "field 'bottomClose'", ImageView.class);
    target.bottomConfirm = Utils.findRequiredViewAsType(source, R.id.coupon_bottom_confirm, "field 'bottomConfirm'", ImageView.class);
    target.messageOne = Utils.findRequiredViewAsType(source, R.id.coupon_dialog_message_one, "field 'messageOne'", TextView.class);
    // Views already bound to fields are looked up again for their click handlers; under the same
    // source both lookups return the same view.
    view = Utils.findRequiredView(source, R.id.coupon_confirm, "method 'buttonConfirmClick'");
    view1 = view;
    // DebouncingOnClickListener drops clicks that arrive before its own reset runs, so a fast
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonConfirmClick();
      }
    });
    // The top and bottom confirm views both call buttonConfirmClick, so the activity cannot tell
    // which one was tapped.
    view = Utils.findRequiredView(source, R.id.coupon_bottom_confirm, "method 'buttonConfirmClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_coupon_bottom, "method 'closeClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_close, "method 'closeClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    // close_view is only wired for clicks; no field of the activity receives it.
    view = Utils.findRequiredView(source, R.id.close_view, "method 'closeClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_content, "method 'imageClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialogActivity target = this.target;
    // A second unbind() throws instead of clearing a target that is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the binding holds no reference to the activity; the local copy is used to clear
    // the fields below.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity lives on after unbinding.
    target.couponListView = null;
    target.dialogTitle = null;
    target.couponConfirm = null;
    target.dialogView = null;
    target.imageView = null;
    target.couponView = null;
    target.bottomView = null;
    target.float_1_2 = null;
    target.float_2_1 = null;
    target.float_2_2 = null;
    target.close = null;
    target.imageContent = null;
    target.couponName = null;
    target.couponPrice = null;
    target.couponDesc = null;
    target.bottomClose = null;
    target.bottomConfirm = null;
    target.messageOne = null;
    // Removing the listeners drops the anonymous handlers, each of which holds the activity
    // through the captured target.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}
