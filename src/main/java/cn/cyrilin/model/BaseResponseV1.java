/*
 * Common response envelope: result marks success and getMsg picks the text to show.
 */
package cn.cyrilin.model;

import android.text.TextUtils;

import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;

public class BaseResponseV1 implements Serializable {

	private static final long serialVersionUID = 1L;
	public String result ;  //请求结果  “ok”代表成功，其他情况错误
	public String error ; 
	public String msg ;
	public String error_info;
	public String error_code;
    
	public boolean isSuccess(){
		return result != null && result.equals("ok");
		
	}
	
	/**
	 * Prefers error_info, then msg, then error; e.g. empty error_info with msg "busy" gives
	 * "busy", and with both empty it returns error as is.
	 */
	public String getMsg(){
        if(!TextUtils.isEmpty(error_info)){
            return error_info;
        }
		if(!StringUtil.isEmpty(msg)){
			return msg;
		}else{
			return error;
		}
	}
}
