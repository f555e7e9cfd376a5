/*
 * Response that extends BaseResponseV3 and carries the collected products as a list of
 * SearchProductEntity in data.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.search.model.SearchProductEntity;

import java.util.List;

public class CollectProductResponse extends BaseResponseV3 {
	
	public List<SearchProductEntity> data;
	
}
