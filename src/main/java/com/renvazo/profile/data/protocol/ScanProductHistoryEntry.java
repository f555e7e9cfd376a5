/*
 * Adds an open URL and a list of product results to the shared BaseListData list type.
 */
package com.renvazo.profile.data.protocol;

import com.renvazo.base.model.BaseListData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;

import java.util.List;

/**
 * @Description: 浏览历史
 */

public class ScanProductHistoryEntry extends BaseListData {
    public String openUrl;
    public List<SearchProductEntity> resultList;
}
