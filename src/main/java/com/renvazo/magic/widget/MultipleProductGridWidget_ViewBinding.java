/*
 * Connects the recyclerview field of MultipleProductGridWidget to its view by id, and clears the
 * field again on unbind.
 */
package com.renvazo.magic.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class MultipleProductGridWidget_ViewBinding implements Unbinder {
	private MultipleProductGridWidget target;

	@UiThread
	public MultipleProductGridWidget_ViewBinding(MultipleProductGridWidget target) {
		this(target, target);
	}

	@UiThread
	public MultipleProductGridWidget_ViewBinding(MultipleProductGridWidget target, View source) {
		this.target = target;

		// Looks the view up under source and fails if it is missing or not a RecyclerView.
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.muktiple_product_recycleview, "field 'recyclerview'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MultipleProductGridWidget target = this.target;
		// Unbinding is allowed only once; a second call throws because target has been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerview = null;
	}
}
