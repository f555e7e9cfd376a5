/*
 * Looks up views by id under a parent view or in an activity. Instead of throwing when the lookup
 * fails, such as on a null parent or activity, it returns null.
 */
package com.renvazo.commons.core.utils;

import android.app.Activity;
import android.view.View;

public class ViewFinderUtil {
	
	/**
	 * 根据父view和view的id返回指定的View。
	 * 此方法封装了try catch的异常捕获，免去了对异常的处理，代码更简洁。
	 * @param parentView 父view
	 * @param id view在父view中的id
	 * @return 返回对应的view，如果未找到，则返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View parentView, int id) {
		try {
			// The generic cast is unchecked and erased, so a wrong target type fails at the
			// caller's assignment, outside this try.
			return (T) parentView.findViewById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据Activity和view的id返回指定的view。
	 * 封装了try catch的异常捕获，免去了对异常的处理，代码更简洁。
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Activity activity, int id) {
		try {
			return (T) activity.findViewById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
