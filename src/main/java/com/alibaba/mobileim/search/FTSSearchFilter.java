/*
 * Runs every registered search task for one keyword and keeps the combined rows for the fragment.
 * performFiltering runs on Android's filter worker thread. It sets each task's keyword to the
 * lowercased, trimmed input, runs the task's synchronous search and concatenates results in task
 * order. publishResults runs on the UI thread and replaces the kept list.
 */
package com.alibaba.mobileim.search;

import android.text.TextUtils;
import android.widget.Filter;

import com.alibaba.mobileim.search.task.BaseSearchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索Filter，用于异步及搜索任务
 */
public class FTSSearchFilter extends Filter {

    private static final String TAG = "FTSSearchFilter";
    //上次查询的结果数据
    private List<SearchResultData> mResultList = new ArrayList<SearchResultData>();



    private List<BaseSearchTask> searchTaskList = new ArrayList<BaseSearchTask>();

    public void addSearchTask(BaseSearchTask searchTask) {
        searchTaskList.add(searchTask);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        // Empty input, or no rows from any task, leaves values null, so publishResults only clears
        // the list.
        if (!TextUtils.isEmpty(constraint)) {

            List<SearchResultData> list = new ArrayList<SearchResultData>();

            for (BaseSearchTask searchTask : searchTaskList) {
                searchTask.getSearchParam().setKeyword(constraint.toString().toLowerCase(Locale.getDefault()).trim());
                List<SearchResultData> searchResult=searchTask.syncSearch();
                list.addAll(searchResult);
            }
            if (list.size() > 0) {
                //设置输入关键字
                for(SearchResultData resultData:list){
                    // Rows get the untrimmed input in its original case, unlike the keyword given
                    // to the tasks.
                    resultData.setSearchKeyword(constraint.toString());
                }
                result.values = list;
                result.count = list.size();
            }

        }

        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mResultList.clear();
        if (results.values != null) {
            mResultList.addAll((List<SearchResultData>) results.values);
        }
    }

    /**
     * Returns the live list, which the next publishResults clears and refills.
     */
    public List<SearchResultData> getResultList() {
        return mResultList;
    }

}
