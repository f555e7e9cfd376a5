/*
 * Connects RechargeActivity's view fields and click handlers to views found under a source view,
 * and clears them again in unbind. The constructor looks up each required view by id, casts it to
 * the field's type and sets debouncing listeners on the two clickable views. It keeps those two
 * views in its own fields so that unbind can detach their listeners. unbind may run only once for
 * each binding.
 */
package com.renvazo.balance.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.balance.R;
import com.renvazo.pay.widget.PayChannelView;

public class RechargeActivity_ViewBinding implements Unbinder {
	private RechargeActivity target;

	private View view2131493958;
	private View view2131494244;

	@UiThread
	public RechargeActivity_ViewBinding(RechargeActivity target) {
		// With no explicit source, lookups run over the window's decor view, so the content view
		// must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
		this.target = target;

		View view;
		target.txtCardPrice = Utils.findRequiredViewAsType(source, R.id.txt_card_price, "field 'txtCardPrice'",
				TextView.class);
		target.lyCardInfo = Utils.findRequiredViewAsType(source, R.id.ly_card_info, "field 'lyCardInfo'",
				LinearLayout.class);
		target.pvTools = Utils.findRequiredViewAsType(source, R.id.pay_view, "field 'pvTools'", PayChannelView.class);
		view = Utils.findRequiredView(source, R.id.right_ensure, "field 'tvToolBarRight' and method 'onClickRight'");
		target.tvToolBarRight = Utils.castView(view, R.id.right_ensure, "field 'tvToolBarRight'", TextView.class);
		view2131493958 = view;
		// The debouncing listener ignores taps that repeat within the same frame, then forwards
		// the view to onClickRight.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickRight(p0);
			}
		});
		target.plusBuyUnionCardView = Utils.findRequiredViewAsType(source, R.id.mPlusBuyUnionCardView,
				"field 'plusBuyUnionCardView'", LinearLayout.class);
		target.normalCardView = Utils.findRequiredViewAsType(source, R.id.normalCardView, "field 'normalCardView'",
				LinearLayout.class);
		target.plusBuyUnionCardPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_amount,
				"field 'plusBuyUnionCardPrice'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_go_pay, "method 'goPay'");
		view2131494244 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goPay();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RechargeActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtCardPrice = null;
		target.lyCardInfo = null;
		target.pvTools = null;
		target.tvToolBarRight = null;
		target.plusBuyUnionCardView = null;
		target.normalCardView = null;
		target.plusBuyUnionCardPrice = null;

		view2131493958.setOnClickListener(null);
		view2131493958 = null;
		view2131494244.setOnClickListener(null);
		view2131494244 = null;
	}
}
