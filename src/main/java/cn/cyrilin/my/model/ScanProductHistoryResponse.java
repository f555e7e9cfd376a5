/*
 * One page of product history as SearchProductEntity items plus an openUrl string, paged through
 * BaseListData.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.search.model.SearchProductEntity;

import java.util.List;

public class ScanProductHistoryResponse extends BaseResponseV3 {
    public ScanProductHistoryEntry data;

    public class ScanProductHistoryEntry extends BaseListData {
        public String openUrl;
        public List<SearchProductEntity> resultList;
    }
}
