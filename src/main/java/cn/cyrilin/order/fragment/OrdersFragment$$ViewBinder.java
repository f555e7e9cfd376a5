/*
 * Binds OrdersFragment's view fields to the views with matching ids in the inflated layout, and
 * clears them again on unbind. bind first lets the base binder fill its own fields. It then looks
 * up each required id, casting where the field has a narrower type, and wires the go-top image to
 * call goTop through a debouncing click listener. unbind mirrors this by nulling each field after
 * the base unbind.
 */
package cn.cyrilin.order.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class OrdersFragment$$ViewBinder<T extends cn.cyrilin.order.fragment.OrdersFragment> extends cn.cyrilin.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error. A layout missing any of these ids therefore stops binding at that
    // lookup.
    view = finder.findRequiredView(source, R.id.status_bar_mask, "field 'statusBarMask'");
    target.statusBarMask = view;
    view = finder.findRequiredView(source, R.id.order_default_state, "field 'defaultState'");
    target.defaultState = view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.tl_orders, "field 'tlOrders'");
    target.tlOrders = finder.castView(view, R.id.tl_orders, "field 'tlOrders'");
    view = finder.findRequiredView(source, R.id.rcy_content, "field 'rcyContent'");
    target.rcyContent = finder.castView(view, R.id.rcy_content, "field 'rcyContent'");
    view = finder.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = finder.castView(view, R.id.iv_go_tops, "field 'ivGoTops'");
    // The listener goes on the same view object stored in ivGoTops. The debouncing base drops a
    // click that arrives before the previous one has finished being handled, so a quick double tap
    // calls goTop once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goTop();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_default_state, "field 'ivDefaultState'");
    target.ivDefaultState = finder.castView(view, R.id.iv_default_state, "field 'ivDefaultState'");
    view = finder.findRequiredView(source, R.id.tv_default_state, "field 'tvDefaultState'");
    target.tvDefaultState = finder.castView(view, R.id.tv_default_state, "field 'tvDefaultState'");
    view = finder.findRequiredView(source, R.id.ptr_content, "field 'ptrContent'");
    target.ptrContent = finder.castView(view, R.id.ptr_content, "field 'ptrContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling every field once the view is torn down stops the fragment from keeping references
    // into the old view tree.
    target.statusBarMask = null;
    target.defaultState = null;
    target.divider = null;
    target.tlOrders = null;
    target.rcyContent = null;
    target.ivGoTops = null;
    target.ivDefaultState = null;
    target.tvDefaultState = null;
    target.ptrContent = null;
  }
}
