// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.search.task.ui;

import com.alibaba.mobileim.search.SearchResultData;

/** The "search the network" row a search task can offer: its title and what a tap on it does. */
public interface OnlineViewItemInflater {
    String getTitle();

    void onItemClick(SearchResultData data);
}
