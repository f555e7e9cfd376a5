/*
 * Binds the hour, minute and second text fields of a HomeCountDownTimeView by id under a source
 * view and nulls them on unbind. It throws if any id is missing or not a TextView. A second unbind
 * throws IllegalStateException.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class HomeCountDownTimeView_ViewBinding implements Unbinder {

	/**
	 * Holds the bound view until unbind, and is null after that.
	 */
	private HomeCountDownTimeView target;

	@UiThread public HomeCountDownTimeView_ViewBinding(
			HomeCountDownTimeView target) {
		this(target, target);
	}

	@UiThread public HomeCountDownTimeView_ViewBinding(
			HomeCountDownTimeView target, View source) {
		this.target = target;
		target.hourView = Utils.findRequiredViewAsType(source, R.id.hour,
				"field 'hourView'", TextView.class);
		target.minuteView = Utils.findRequiredViewAsType(source, R.id.minute,
				"field 'minuteView'", TextView.class);
		target.secondView = Utils.findRequiredViewAsType(source, R.id.second,
				"field 'secondView'", TextView.class);
	}

	@Override @CallSuper public void unbind() {
		HomeCountDownTimeView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.hourView = null;
		target.minuteView = null;
		target.secondView = null;
	}
}
