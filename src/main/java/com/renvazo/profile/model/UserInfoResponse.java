/*
 * Response extending BaseResponseV3 whose data field is one UserInfoData.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class UserInfoResponse extends BaseResponseV3 {

	public UserInfoData data;

}
