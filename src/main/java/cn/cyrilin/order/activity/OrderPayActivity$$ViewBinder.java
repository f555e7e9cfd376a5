/*
 * Connects OrderPayActivity's annotated view fields to the views of its layout, and later releases
 * them. bind lets the base binder fill its own fields first. It then looks up each id in the
 * source, casts the view to the field's type and stores it on the target. The pay row also gets a
 * click listener. unbind runs the base binder's cleanup and then clears every field that bind set.
 */
package cn.cyrilin.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.pay.widget.PayChannelView;

public class OrderPayActivity$$ViewBinder<T extends OrderPayActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent, so
    // every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_artisan_icon, "field 'ivArtisanIcon'");
    target.ivArtisanIcon = finder.castView(view, R.id.iv_artisan_icon, "field 'ivArtisanIcon'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_artisan_name, "field 'tvArtisanName'");
    target.tvArtisanName = finder.castView(view, R.id.tv_artisan_name, "field 'tvArtisanName'");
    view = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tvOrderAmount'");
    target.tvOrderAmount = finder.castView(view, R.id.tv_order_amount, "field 'tvOrderAmount'");
    view = finder.findRequiredView(source, R.id.tv_pay_order_amount, "field 'tvPayOrderAmount'");
    target.tvPayOrderAmount = finder.castView(view, R.id.tv_pay_order_amount, "field 'tvPayOrderAmount'");
    view = finder.findRequiredView(source, R.id.ly_go_pay, "field 'lyGoPay' and method 'startPayCommpount'");
    target.lyGoPay = finder.castView(view, R.id.ly_go_pay, "field 'lyGoPay'");
    // The debouncing listener ignores taps that follow too closely after one it has already
    // handled, so quick repeated taps on the pay row call startPayCommpount only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.startPayCommpount();
        }
      });
    view = finder.findRequiredView(source, R.id.pv_tools, "field 'pvTools'");
    target.pvTools = finder.castView(view, R.id.pv_tools, "field 'pvTools'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.remain_time, "field 'remain_time'");
    target.remain_time = finder.castView(view, R.id.remain_time, "field 'remain_time'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The activity must not use these views after unbind, because every field is null from here
    // on.
    target.ivArtisanIcon = null;
    target.tvProductName = null;
    target.tvArtisanName = null;
    target.tvOrderAmount = null;
    target.tvPayOrderAmount = null;
    target.lyGoPay = null;
    target.pvTools = null;
    target.tvPayType = null;
    target.title = null;
    target.remain_time = null;
  }
}
