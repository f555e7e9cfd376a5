// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.search.task;

import com.alibaba.mobileim.search.SearchResultData;

import java.util.ArrayList;
import java.util.List;

/** A search task's last result: its hits and the search they answer. */
public class SearchResult {
    private List<SearchResultData> result = new ArrayList<>();
    private SearchParam searchParam;

    public List<SearchResultData> getResult() {
        return result;
    }

    public void setResult(List<SearchResultData> result) {
        this.result = result == null ? new ArrayList<SearchResultData>() : result;
    }

    public SearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(SearchParam searchParam) {
        this.searchParam = searchParam;
    }
}
