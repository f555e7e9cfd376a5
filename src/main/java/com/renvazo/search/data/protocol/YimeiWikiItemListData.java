/*
 * One page of wiki projects: total holds the overall count and projectModels the project details
 * returned.
 */
package com.renvazo.search.data.protocol;

import java.util.List;

public class YimeiWikiItemListData {
    private int total;
    private List<YimeiWikiItemDetailData> projectModels;

    public List<YimeiWikiItemDetailData> getProjectModels() {
        return projectModels;
    }

    public int getTotal() {
        return total;
    }
}
