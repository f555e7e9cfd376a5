/*
 * Binds the two title text views of an OrderRefundSegmentView and sends their clicks to leftClick
 * and rightClick through debouncing listeners. The constructor finds each required view by id,
 * casts it to TextView, stores it on the target and keeps its own reference so that unbind can
 * detach the listener. unbind clears the target fields and the listeners, and it works only once.
 */
package com.renvazo.order.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.order.R;

public class OrderRefundSegmentView_ViewBinding implements Unbinder {
  private OrderRefundSegmentView target;

  private View view2131494726;

  private View view2131494668;

  @UiThread
  public OrderRefundSegmentView_ViewBinding(OrderRefundSegmentView target) {
    // Uses the segment view itself as the root to search, so both title children must already be
    // inflated inside it.
    this(target, target);
  }

  @UiThread
  public OrderRefundSegmentView_ViewBinding(final OrderRefundSegmentView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.left_title, "field 'leftTitle' and method 'leftClick'");
    target.leftTitle = Utils.castView(view, R.id.left_title, "field 'leftTitle'", TextView.class);
    view2131494726 = view;
    // The anonymous listener captures target, which is why unbind must remove it to release the
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'rightClick'");
    target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
    view2131494668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRefundSegmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.leftTitle = null;
    target.rightTitle = null;

    view2131494726.setOnClickListener(null);
    view2131494726 = null;
    view2131494668.setOnClickListener(null);
    view2131494668 = null;
  }
}
