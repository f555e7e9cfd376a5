/*
 * Response extending BaseResponse whose data wraps a single push_state int in the nested IsOn
 * class.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponse;

public class PushStatusResponse extends BaseResponse {

	public static class IsOn {
		public int push_state;
	}

	public IsOn data;
}
