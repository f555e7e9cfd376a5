/*
 * Backs the search results ListView with a flat list of SearchResultData rows that the fragment
 * builds and owns. The row type picks the view type. Section headers (2), more rows (4) and online
 * rows (8) are inflated here from fixed layouts. Type 1 rows are mapped through SearchTaskManager
 * to their task's serial order, and any other type is used as the view type as it is. Those task
 * view types are drawn by the task's own inflateView. The list is read live, so whoever changes it
 * must call notifyDataSetChanged before the ListView redraws.
 */
package com.alibaba.mobileim.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchTaskManager;
import com.alibaba.mobileim.ui.selectfriend.adapter.WwAsyncBaseAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FTSSearchAdapter extends WwAsyncBaseAdapter {

    private static final String TAG = FTSSearchAdapter.class.getSimpleName();



    /**
     * Largest visible row count the fragment has seen, pushed in when the list stops scrolling.
     */
    private int maxVisibleCount;

    private Activity mContext;
    private LayoutInflater mlayoutInflater;

    private UserContext mUserContext;
    /**
     * The fragment's own list instance, not a copy, so rows it adds or clears appear here without
     * handing over a new list.
     */
    private List<SearchResultData> mSearchResultData;

    /**
     * The fragment's task map keyed by task mark; as a LinkedHashMap it iterates in the order
     * tasks were added.
     */
    private LinkedHashMap<String, BaseSearchTask> taskHashMap;


    public FTSSearchAdapter(Activity context, List<SearchResultData> resultDatas, UserContext userContext, LinkedHashMap<String, BaseSearchTask> map) {
        super();
        this.taskHashMap = map;
        this.mSearchResultData = resultDatas;
        this.mContext = context;
        this.mUserContext = userContext;
        mlayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public int getCount() {
        return mSearchResultData != null ? mSearchResultData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSearchResultData != null ? mSearchResultData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever rows are inserted or removed
        // above it.
        return position;
    }



    /**
     * ListView expects every value returned by getItemViewType to be below this count, which here
     * includes the fixed types 2, 4 and 8 and each task's serial order.
     */
    @Override
    public int getViewTypeCount() {
        return BaseSearchTask.getOrder() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // Positions outside the list fall back to the base adapter's view type.
        if (position < 0 || position >= mSearchResultData.size()) {
            result = super.getItemViewType(position);
        } else {
            //当前位置上的数据


            int dateType = mSearchResultData.get(position).getType();
            result = dateType;
            String searchMark;
            // Type 1 rows are resolved by task mark: a row whose mark maps to a task with serial
            // order 5 gets view type 5 and is drawn by that task. If no task is registered for the
            // mark, the row keeps view type 1 and every registered mark is logged.
            if (dateType == 1) {
                searchMark = mSearchResultData.get(position).getSearchTaskMark();

                BaseSearchTask searchTask = SearchTaskManager.getSearchTask(searchMark);

                if (searchTask == null) {
                    WxLog.i(TAG,"searchTask is null,dateType="+dateType+",searchMark="+searchMark+"and int map=");
                    for (Map.Entry<String, BaseSearchTask> taskEntry : SearchTaskManager.searchTasks.entrySet()) {
                        WxLog.i(TAG,"key="+taskEntry.getKey()+",value="+taskEntry.getValue());
                    }

                } else {

                    result = searchTask.getSerialOrder();
                }
            }
        }
        return result;
    }

    @Override
    public void loadAsyncTask() {

    }

    /**
     * Caches the one TextView each built-in layout needs: sectionName for header and more rows,
     * middleContent for online rows.
     */
    private static class ViewHolder {
        TextView sectionName;
        TextView middleContent;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks both layout and binder; ListView only recycles a convertView of the same
        // view type, so its tag holds the matching holder.
        int viewType=getItemViewType(position);
        View result = null;
        if (viewType== 2) {
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(R.layout.fts_search_result_section_item, parent,
                        false);
                ViewHolder holder = new ViewHolder();
                holder.sectionName = (TextView) convertView.findViewById(R.id.section_title);
                convertView.setTag(holder);
            }
            result = convertView;
            handleSectionView(position, result);

        } else if(viewType== 4){
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(R.layout.fts_search_result_more_item, parent,
                        false);
                ViewHolder holder = new ViewHolder();
                holder.sectionName = (TextView) convertView.findViewById(R.id.more_title);
                convertView.setTag(holder);

            }
            result = convertView;
            handleMoreView(position, result);
        }
        else if(viewType== 8){
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(R.layout.fts_search_result_net_item, parent,
                        false);
                ViewHolder holder = new ViewHolder();
                holder.middleContent = (TextView) convertView.findViewById(R.id.middle_content);
                convertView.setTag(holder);
            }
            result = convertView;
            handleNetItemView(position, result);
        }
        else {
            // Any other type is taken as a task's serial order, and that task inflates or rebinds
            // the row itself.
            BaseSearchTask task =  SearchTaskManager.getSearchTaskByOrder(viewType);
            result=task.inflateView(convertView, parent,position,(SearchResultData)getItem(position));
        }
        return result;
    }


    private void handleSectionView(final int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SearchResultData data = mSearchResultData.get(position);
        // The header text is the section title the fragment stored as the row's extra.
        holder.sectionName.setText((String) data.getExtra());
        // The first header sits at the very top, so its separator line is hidden; every other
        // header shows it.
        if (position == 0) {
            // A recycled view that once showed the first section has this line shown again below.
            convertView.findViewById(R.id.section_title_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.section_title_line).setVisibility(View.VISIBLE);
        }
    }

    private void handleMoreView(final int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SearchResultData data = mSearchResultData.get(position);
        // More rows reuse the sectionName field for their label, which is also taken from the
        // extra.
        holder.sectionName.setText((String) data.getExtra());
    }

    private void handleNetItemView(final int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SearchResultData data = mSearchResultData.get(position);
        // The extra holds the online item's title followed by the typed text; the view shows
        // whatever matcherSearchTitle returns for that string.
        holder.middleContent.setText(data.matcherSearchTitle((String) data.getExtra()));
    }


    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    /**
     * Set by the fragment each time the list goes idle, just before loadAsyncTask.
     */
    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }



}
