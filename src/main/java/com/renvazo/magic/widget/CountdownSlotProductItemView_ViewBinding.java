/*
 * Binds a CountdownSlotProductItemView's image, name and price fields to views found by id under a
 * source view and nulls them again on unbind. The one-argument form uses the item view itself as
 * the source. Any missing id or wrong view type makes the constructor throw.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CountdownSlotProductItemView_ViewBinding implements Unbinder {

	/**
	 * Holds the bound view until unbind; null afterwards.
	 */
	private CountdownSlotProductItemView target;

	@UiThread public CountdownSlotProductItemView_ViewBinding(
			CountdownSlotProductItemView target) {
		this(target, target);
	}

	@UiThread public CountdownSlotProductItemView_ViewBinding(
			CountdownSlotProductItemView target, View source) {
		this.target = target;
		target.imageView = Utils.findRequiredViewAsType(source, R.id.image,
				"field 'imageView'", ImageView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.product_name,
				"field 'name'", TextView.class);
		target.price = Utils.findRequiredViewAsType(source, R.id.product_price,
				"field 'price'", TextView.class);
	}

	@Override @CallSuper public void unbind() {
		CountdownSlotProductItemView target = this.target;
		// A second unbind fails here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageView = null;
		target.name = null;
		target.price = null;
	}
}
