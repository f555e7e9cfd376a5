/*
 * Binds titleTv on CouponGroupTitleViewHolder to the title_tv view in the constructor and clears
 * it in unbind. findRequiredViewAsType throws if the view is absent or of another type.
 */
package com.renvazo.coupon.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.coupon.R;

public class CouponGroupTitleViewHolder_ViewBinding implements Unbinder {
	private CouponGroupTitleViewHolder target;

	@UiThread
	public CouponGroupTitleViewHolder_ViewBinding(CouponGroupTitleViewHolder target, View source) {
		this.target = target;

		target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CouponGroupTitleViewHolder target = this.target;
		// A second unbind throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
	}
}
