/*
 * Response whose data is a BaseListData extension that adds an openUrl string and a resultList of
 * SearchProductEntity for the product history.
 */
package com.renvazo.profile.model;

import cn.cyrilin.base.domain.BaseListData;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.search.model.SearchProductEntity;

import java.util.List;

public class ScanProductHistoryResponse extends BaseResponseV3 {

	public ScanProductHistoryEntry data;

	public class ScanProductHistoryEntry extends BaseListData {
		public String openUrl;
		public List<SearchProductEntity> resultList;
	}

}
