/*
 * Binds the order list screen's views into the OrdersActivity fields and hooks two click handlers,
 * after the base binder has bound its own views. bind looks up each id in the given source, casts
 * the view to the field's declared type and stores it. unbind calls the base first and then nulls
 * the same fields, so the activity holds no views after teardown.
 */
package cn.cyrilin.order.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;

public class OrdersActivity$$ViewBinder<T extends OrdersActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception naming the quoted field if the id is missing
   * from the source. Every id listed here must therefore exist in the content view before binding
   * runs. The description strings only feed that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the fields declared on the base activity. Calling it first makes those
    // available before the subclass fields.
    super.bind(finder, target, source);

    // One local is reused for every lookup. The click listeners below are attached to whatever
    // view it holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'close'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener goes on the back view just found, before the local is reassigned. The
    // debouncing base class ignores repeated clicks that arrive in quick succession, so close runs
    // once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'ivSettings'");
    target.ivSettings = finder.castView(view, R.id.iv_settings, "field 'ivSettings'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.imgFunction, "field 'imgFunction'");
    target.imgFunction = finder.castView(view, R.id.imgFunction, "field 'imgFunction'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.rcy_content, "field 'rcyContent'");
    target.rcyContent = finder.castView(view, R.id.rcy_content, "field 'rcyContent'");
    view = finder.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = finder.castView(view, R.id.iv_go_tops, "field 'ivGoTops'");
    // Same pattern: a tap on the go-to-top image calls goTop.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goTop();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_default_state, "field 'ivDefaultState'");
    target.ivDefaultState = finder.castView(view, R.id.iv_default_state, "field 'ivDefaultState'");
    view = finder.findRequiredView(source, R.id.tv_default_state, "field 'tvDefaultState'");
    target.tvDefaultState = finder.castView(view, R.id.tv_default_state, "field 'tvDefaultState'");
    view = finder.findRequiredView(source, R.id.order_default_state, "field 'orderDefaultState'");
    target.orderDefaultState = finder.castView(view, R.id.order_default_state, "field 'orderDefaultState'");
    view = finder.findRequiredView(source, R.id.tl_orders, "field 'tlOrders'");
    target.tlOrders = finder.castView(view, R.id.tl_orders, "field 'tlOrders'");
    view = finder.findRequiredView(source, R.id.ptr_content, "field 'ptrContent'");
    target.ptrContent = finder.castView(view, R.id.ptr_content, "field 'ptrContent'");
  }

  /**
   * Clears every field bound above so the target no longer refers to the views. The click
   * listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.back = null;
    target.ivSettings = null;
    target.icon = null;
    target.notice = null;
    target.imgFunction = null;
    target.actionBar = null;
    target.rcyContent = null;
    target.ivGoTops = null;
    target.ivDefaultState = null;
    target.tvDefaultState = null;
    target.orderDefaultState = null;
    target.tlOrders = null;
    target.ptrContent = null;
  }
}
