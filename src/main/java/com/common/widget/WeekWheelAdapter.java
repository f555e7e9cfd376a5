/*
 * Supplies a wheel widget with items from a list of strings, using each item's index as its id.
 * setData stores the caller's list itself, not a copy.
 */
package com.common.widget;

import java.util.ArrayList;
import java.util.List;

public class WeekWheelAdapter implements WheelAdapter {

	private List<String> mDatas = new ArrayList<String>();

	@Override
	public int getItemsCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public String getItem(int index) {

		// An index past the end returns null, but a negative index still reaches List.get and
		// throws.
		if (index <= mDatas.size()-1) {
			return mDatas.get(index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return 20;
	}

	@Override
	public String getCurrentId(int index) {
		// The id is the index as text, e.g. 3 -> "3".
		return index+"";
	}


	/**
	 * 用于存放以下数据
	 * @param datas
	 */
	public void setData(List<String> datas) {
		// A null list is ignored and the previous data is kept.
		if (datas != null) {
			mDatas = datas;
		}
	}
}
