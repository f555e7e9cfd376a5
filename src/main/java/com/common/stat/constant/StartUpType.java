/*
 * String codes for how the app was started, sent with records.
 */
package com.common.stat.constant;

/***
 * 启动类型，统计数据上报时上传
 */
public class StartUpType {
	
	public static final String 正常启动 = "1";
	public static final String PUSH启动 = "2";
	public static final String 第三方启动 = "3";
}
