/*
 * Response extending BaseResponseV3 whose data field is one RandomIntegralData.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.model.RandomIntegralData;

public class RandomIntegralResponse extends BaseResponseV3 {
	
	public RandomIntegralData data;
	
}
