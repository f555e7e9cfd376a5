/*
 * Finds the title, hour, minute and second views and two dot views under a source view and stores
 * them in a CountDownTimerView's fields, then clears those same six fields on unbind. The
 * one-argument constructor searches the target itself. Each required lookup throws, naming the
 * field, if its id is missing or holds another view type.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class CountDownTimerView_ViewBinding implements Unbinder {

	/**
	 * Non-null only while bound; unbind sets it to null, which is how a second unbind is detected.
	 */
	private CountDownTimerView target;

	@UiThread public CountDownTimerView_ViewBinding(CountDownTimerView target) {
		this(target, target);
	}

	@UiThread public CountDownTimerView_ViewBinding(CountDownTimerView target, View source) {
		this.target = target;
		target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView,
				"field 'titleView'", TextView.class);
		target.hourView = Utils.findRequiredViewAsType(source, R.id.hour,
				"field 'hourView'", TextView.class);
		target.minuteView = Utils.findRequiredViewAsType(source, R.id.minute,
				"field 'minuteView'", TextView.class);
		target.secondView = Utils.findRequiredViewAsType(source, R.id.second,
				"field 'secondView'", TextView.class);
		target.mDot1 = Utils.findRequiredViewAsType(source, R.id.dot1,
				"field 'mDot1'",TextView.class);
		target.mDot2 = Utils.findRequiredViewAsType(source, R.id.dot2,
				"field 'mDot2'",TextView.class);
	}

	@Override @CallSuper public void unbind() {
		CountDownTimerView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so a repeated unbind throws instead of nulling an
		// already-cleared target.
		this.target = null;

		target.titleView = null;
		target.hourView = null;
		target.minuteView = null;
		target.secondView = null;
		target.mDot1 = null;
		target.mDot2 = null;
	}
}
