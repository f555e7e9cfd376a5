/*
 * Connects the recharge screen's fields to their layout views and releases them again. bind first
 * lets the parent binder attach its shared fields. It then looks up each id with findRequiredView,
 * which fails with the quoted field name if the view is absent, and casts the view to the field's
 * type. unbind clears the parent's fields first and then these six, so the activity holds no views
 * afterwards.
 */
package cn.cyrilin.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity$$ViewBinder;
import cn.cyrilin.R;
import cn.cyrilin.pay.widget.PayChannelView;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.title, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'actionBack'");
    // The back control is kept as a plain View, so no cast is needed.
    target.actionBack = view;
    view = finder.findRequiredView(source, R.id.txt_card_price, "field 'txtCardPrice'");
    target.txtCardPrice = finder.castView(view, R.id.txt_card_price, "field 'txtCardPrice'");
    view = finder.findRequiredView(source, R.id.txt_card_desc, "field 'txtCardDesc'");
    target.txtCardDesc = finder.castView(view, R.id.txt_card_desc, "field 'txtCardDesc'");
    view = finder.findRequiredView(source, R.id.pay_view, "field 'payView'");
    target.payView = finder.castView(view, R.id.pay_view, "field 'payView'");
    view = finder.findRequiredView(source, R.id.bottom_button, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.bottom_button, "field 'btnPay'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.actionTitle = null;
    target.actionBack = null;
    target.txtCardPrice = null;
    target.txtCardDesc = null;
    target.payView = null;
    target.btnPay = null;
  }
}
