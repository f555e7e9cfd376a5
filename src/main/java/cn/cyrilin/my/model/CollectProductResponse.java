/*
 * Response whose data is a list of SearchProductEntity, not CollectProductEntry.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.search.model.SearchProductEntity;

import java.util.List;

public class CollectProductResponse extends BaseResponseV3 {
    public List<SearchProductEntity> data;
}
