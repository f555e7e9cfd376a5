/*
 * Response that extends BaseResponseV3 and carries the collected artisans as a list of
 * SearchArtisanEntity in data.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.search.model.SearchArtisanEntity;

import java.util.List;

public class CollectArtisanResponse extends BaseResponseV3 {

	public List<SearchArtisanEntity> data;
	
}
