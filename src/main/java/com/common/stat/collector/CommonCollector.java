/*
 * Builds a statistics record for reporting by filling shared device, network, location and
 * start-type fields, then passing the record to an overridable extension step. doCollect runs the
 * common part first and the extension second. A static session stamp and phone number are shared
 * by every instance.
 */
package com.common.stat.collector;

import android.content.Context;

import com.common.stat.constant.StartUpType;
import com.common.stat.model.StatRecordBean;
import com.common.stat.util.DeviceHelper;
import com.common.stat.util.DeviceHelperExtra;
import com.renvazo.analytics.util.IPUtil;

public class CommonCollector implements ICollector {
	
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private static final int DEFAULT_SESSION_TIME_OUT =  5 * 60 * 1000;
	
	protected static long session_stamp = System.currentTimeMillis();
	public static String phoneNumber = null;
	
	/**
	 * 启动类型：正常，push推送启动上报数据
	 */
	private String startUpType = StartUpType.正常启动;
	
	
	/**
	 * 各种上报记录公共部分
	 */
	@Override
	public StatRecordBean doCommonCollect(Context context) {
		
		long now = System.currentTimeMillis();
		
		// The static stamp moves forward only when more than five minutes have passed since it was
		// last set; calls within that window leave it unchanged.
		if (now - session_stamp > DEFAULT_SESSION_TIME_OUT) {
			session_stamp = now;
		}
		
		StatRecordBean bean = new StatRecordBean();
		DeviceHelper deviceHelper = DeviceHelper.getInstance(context.getApplicationContext());
		bean.device_id = deviceHelper.getDeviceID();
		bean.android_id = DeviceHelperExtra.getAndroidID(context);
		bean.mac_address = deviceHelper.getMacAddress(context.getApplicationContext());
		bean.phone_number = phoneNumber;
		bean.net_operator = DeviceHelperExtra.getCarrierName(context);
		bean.net_type = deviceHelper.getNetworkType();
		// Scales degrees to millionths, for example 12.5 becomes 12500000.0.
		bean.latitude = deviceHelper.getLatitude() * 1e6;
		bean.longitude = deviceHelper.getLongitude() * 1e6;
		bean.ip = IPUtil.getLocalIpAddress();
		
		bean.start_type = startUpType;
		return bean;
	}
	
	@Override
	public StatRecordBean doCollect(Context context) {
		StatRecordBean bean = doCommonCollect(context);
		return doExtendCollect(context, bean);
	}
	public String getStartUpType() {
		return startUpType;
	}

	public void setStartUpType(String startUpType) {
		this.startUpType = startUpType;
	}

	/**
	 * 默认不上报城市信息
	 */
	@Override
	public StatRecordBean doExtendCollect(Context context, StatRecordBean bean) {
		return bean;
	}

}
