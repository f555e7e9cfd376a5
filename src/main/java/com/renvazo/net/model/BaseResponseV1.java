/*
 * Serializable response model that counts as successful only when result equals "ok" exactly, with
 * null being failure. getMsg returns the first non-empty value of error_info and msg, else error,
 * which may itself be null.
 */
package com.renvazo.net.model;

import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;

public class BaseResponseV1 implements Serializable {

	private static final long serialVersionUID = 1L;

	public String result;

	public String msg;

	public String error;

	public String error_code;

	public String error_info;

	public boolean isSuccess() {
		return result != null && result.equals("ok");
	}

    public String getMsg() {
        if (StringUtil.isNotEmpty(error_info)) {
            return error_info;
        }
        if (StringUtil.isNotEmpty(msg)) {
            return msg;
        }
        return error;
    }
}
