/*
 * Contract a wheel reads from: item count, item text by index, a maximum length, and an id string
 * for an index.
 */
package com.common.widget;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();

	public String getCurrentId(int index);
}
