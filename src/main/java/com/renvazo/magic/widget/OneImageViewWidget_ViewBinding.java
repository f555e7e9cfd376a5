/*
 * Connects the imagesContainer field of OneImageViewWidget to its LinearLayout by id, and clears
 * the field again on unbind.
 */
package com.renvazo.magic.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class OneImageViewWidget_ViewBinding implements Unbinder {
	private OneImageViewWidget target;

	@UiThread public OneImageViewWidget_ViewBinding(OneImageViewWidget target) {
		this(target, target);
	}

	@UiThread public OneImageViewWidget_ViewBinding(OneImageViewWidget target, View source) {
		this.target = target;

		// Looks the view up under source and fails if it is missing or is not a LinearLayout.
		target.imagesContainer = Utils.findRequiredViewAsType(source, R.id.images_container, "field 'imagesContainer'", LinearLayout.class);
	}

	@Override @CallSuper public void unbind() {
		OneImageViewWidget target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imagesContainer = null;
	}
}
