/*
 * Older response format. Success means the literal result "ok". The message is the first non-empty
 * one of error_info, msg and error.
 */
package com.renvazo.net.utils;

import android.text.TextUtils;

import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;

public class BaseResponseV1 implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String result;
	public String msg;
	public String error;
	public String error_code;
	public String error_info;
	
	/**
	 * 判断返回结果操作是否成功
	 * @return boolean
	 */
	public boolean isSuccess()
	{
		// A null result counts as failure.
		return result != null&&result.equals("ok");
	}

	public String getMsg() {
		if (!TextUtils.isEmpty(error_info)) {
			return error_info;
		} else if (!StringUtil.isEmpty(msg)) {
			return msg;
		} else {
			// Falls back to error even when it is null or empty, so the result can be null.
			return error;
		}
	}
}
