/*
 * Example collector that adds a fixed city code to each record.
 */
package com.common.stat.collector;

import android.content.Context;

import com.common.stat.model.StatRecordBean;

public class DemoCollector extends CommonCollector {

	@Override
	public StatRecordBean doExtendCollect(Context context, StatRecordBean bean) {
		bean.city = "110100";
		return bean;
	}

}
