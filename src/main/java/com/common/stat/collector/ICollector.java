/*
 * Contract for collectors that build a StatRecordBean from a common step and an extension step,
 * plus start-type access.
 */
package com.common.stat.collector;

import android.content.Context;

import com.common.stat.model.StatRecordBean;

public interface ICollector {
	StatRecordBean doCollect(Context context);

	StatRecordBean doExtendCollect(Context context, StatRecordBean bean);

	StatRecordBean doCommonCollect(Context context);

	String getStartUpType();

	void setStartUpType(String startUpType);
}
