// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.search.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps each search task's last result by the task's mark, for the "more results" page. */
public class SearchResultManager {
    private static final Map<String, SearchResult> RESULTS = new ConcurrentHashMap<>();

    public static void saveSearchResult(String taskMark, SearchResult result) {
        if (taskMark != null && result != null) {
            RESULTS.put(taskMark, result);
        }
    }

    public static SearchResult getSearchResult(String taskMark) {
        return taskMark == null ? null : RESULTS.get(taskMark);
    }
}
