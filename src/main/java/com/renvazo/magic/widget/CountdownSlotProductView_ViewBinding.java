/*
 * Binds the title and description text, the left and right product tiles, and the title and
 * product rows of a CountdownSlotProductView by id, then releases all six fields on unbind. The
 * one-argument constructor searches the view itself.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CountdownSlotProductView_ViewBinding implements Unbinder {

	private CountdownSlotProductView target;

	/**
	 * Used when the view is its own root, as in CountdownSlotProductView.initView.
	 */
	@UiThread public CountdownSlotProductView_ViewBinding(CountdownSlotProductView target) {
		this(target, target);
	}

	@UiThread public CountdownSlotProductView_ViewBinding(CountdownSlotProductView target,
			View source) {
		this.target = target;
		// These ids come from cn.cyrilin.base.R, so the layout must define them under that
		// package.
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
		// Both tiles must be declared in the layout as CountdownSlotProductItemView, or the typed
		// lookup throws.
		target.productLeft = Utils.findRequiredViewAsType(source, R.id.product_left,
				"field 'productLeft'", CountdownSlotProductItemView.class);
		target.productRight = Utils.findRequiredViewAsType(source, R.id.product_right,
				"field 'productRight'", CountdownSlotProductItemView.class);
		// The two rows are bound as LinearLayout because setViewHeight changes their padding and
		// margins.
		target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout,
				"field 'titleLayout'", LinearLayout.class);
		target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_layout,
				"field 'productLayout'", LinearLayout.class);
	}

	@Override @CallSuper public void unbind() {
		CountdownSlotProductView target = this.target;
		// Guards against a second unbind; target is nulled first so later calls land here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.desc = null;
		target.productLeft = null;
		target.productRight = null;
		target.titleLayout = null;
		target.productLayout = null;
	}
}
