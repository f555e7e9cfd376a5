/*
 * Holds one page of product search results together with its paging counters.
 */
package com.renvazo.factory.data.protocol.search;

import com.renvazo.base.model.MagicBaseData;

import java.util.List;

public class SearchProductData extends MagicBaseData {
    public int num;
    public int numFound;
    public int start;
    public List<SearchProductEntity> resultList;

    public boolean isNotEmpty() {
        return resultList != null && !resultList.isEmpty();
    }

    //是否需要加载更多
    public boolean isNeedMore() {
        // A page of 11 or more items asks to load more; 10 or fewer does not.
        return isNotEmpty() && resultList.size() > 10;
    }

}
