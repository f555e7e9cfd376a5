/*
 * Binds OrdersActivity's header, list, empty-state, tab, refresh and side-layout views by id. It
 * also wires the back and go-to-top views to the activity's close and goTop methods through
 * debounced click listeners. The two click views are kept in fields so unbind can remove their
 * listeners after it nulls the activity's fields. Each binding can be unbound only once; a second
 * call throws IllegalStateException.
 */
package com.renvazo.order.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.order.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrdersActivity_ViewBinding implements Unbinder {
	private OrdersActivity target;

	/**
	 * Held only so unbind can detach the click listeners; the activity's own view fields are
	 * cleared separately.
	 */
	private View backView;
	private View goTopView;

	@UiThread
	public OrdersActivity_ViewBinding(OrdersActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrdersActivity_ViewBinding(final OrdersActivity target, View source) {
		this.target = target;

		View view;
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		// The description names both the field and the method, so the error for a missing view
		// says what depended on it.
		view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'close'");
		target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
		backView = view;
		// DebouncingOnClickListener drops taps that arrive while a previous click is still being
		// handled, so a burst of taps calls close only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.close();
			}
		});
		target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
		target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
		// Same pattern as the back view: the view is looked up once, cast for the field and kept
		// so its listener can be removed later.
		view = Utils.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
		target.ivGoTops = Utils.castView(view, R.id.iv_go_tops, "field 'ivGoTops'", ImageView.class);
		goTopView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.goTop();
			}
		});
		target.ivDefaultState = Utils.findRequiredViewAsType(source, R.id.iv_default_state, "field 'ivDefaultState'", ImageView.class);
		target.tvDefaultState = Utils.findRequiredViewAsType(source, R.id.tv_default_state, "field 'tvDefaultState'", TextView.class);
		target.orderDefaultState = Utils.findRequiredViewAsType(source, R.id.order_default_state, "field 'orderDefaultState'", LinearLayout.class);
		target.tlOrders = Utils.findRequiredViewAsType(source, R.id.tl_orders, "field 'tlOrders'", TabLayout.class);
		target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
		target.mOrderRightLayout = Utils.findRequiredViewAsType(source, R.id.orderRightLayout, "field 'mOrderRightLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrdersActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.back = null;
		target.actionBar = null;
		target.rcyContent = null;
		target.ivGoTops = null;
		target.ivDefaultState = null;
		target.tvDefaultState = null;
		target.orderDefaultState = null;
		target.tlOrders = null;
		target.ptrContent = null;
		target.mOrderRightLayout = null;

		// The anonymous listeners capture the final target, so removing them keeps these views
		// from holding on to the activity after unbind.
		backView.setOnClickListener(null);
		backView = null;
		goTopView.setOnClickListener(null);
		goTopView = null;
	}
}
