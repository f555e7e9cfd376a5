/*
 * Serializable calendar entry whose public fields are filled from the OrdersTimeSyncRequest
 * response.
 */
package cn.cyrilin.service.model;

import java.io.Serializable;

/**
 * @desc 订单日历同步
 */
public class ServiceItemCalendarData implements Serializable {
	public int workTime;
	public String reserveSeq;
	public String projectName;
	public String reserveTime;
	public String serviceAddress;
}
