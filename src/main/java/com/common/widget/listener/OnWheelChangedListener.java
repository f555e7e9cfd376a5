/*
 * Callback given the wheel and its old and new values when that wheel's value changes.
 */
package com.common.widget.listener;

import com.common.widget.WheelView;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
