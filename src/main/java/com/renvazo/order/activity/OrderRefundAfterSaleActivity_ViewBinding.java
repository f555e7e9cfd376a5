/*
 * Binds the refund and after-sale screen's segment view, refresh layout and list to their views by
 * id, and clears those fields again in unbind. The one-argument constructor searches the
 * activity's window decor view.
 */
package com.renvazo.order.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.order.R;
import com.renvazo.order.widget.OrderRefundSegmentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderRefundAfterSaleActivity_ViewBinding implements Unbinder{

	private OrderRefundAfterSaleActivity target;

	@UiThread
	public OrderRefundAfterSaleActivity_ViewBinding(OrderRefundAfterSaleActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderRefundAfterSaleActivity_ViewBinding(OrderRefundAfterSaleActivity target, View source) {
		this.target = target;
		// findRequiredViewAsType fails with a message naming the field if the view is missing or
		// has another type.
		target.segmentView = Utils.findRequiredViewAsType(source, R.id.refund_segment_view, "field 'segmentView'", OrderRefundSegmentView.class);
		target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", SmartRefreshLayout.class);
		target.rcyContent = Utils.findRequiredViewAsType(source, R.id.rcy_content, "field 'rcyContent'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderRefundAfterSaleActivity target = this.target;
		// The target is cleared on the first unbind, so a second call throws instead of running
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.segmentView = null;
		target.ptrContent = null;
		target.rcyContent = null;
	}
}
