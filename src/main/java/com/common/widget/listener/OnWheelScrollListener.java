/*
 * Callback pair told when a wheel starts scrolling and when the scroll finishes.
 */
package com.common.widget.listener;

import com.common.widget.WheelView;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
