/*
 * Hosts the search screen: a text box, a results ListView fed by FTSSearchAdapter and an optional
 * history list. Call init and addSearchTask before onActivityCreated, because only tasks already
 * in taskHashMap then are prepared and handed to FTSSearchFilter. Each text change runs the
 * filter, and when it finishes, formatResultData rebuilds the shared row list task by task. Tasks
 * are cached in SearchTaskManager by mark, so a more page opened for one task reuses that
 * instance; only a non-more page clears the cache on destroy.
 */
package com.alibaba.mobileim.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchParam;
import com.alibaba.mobileim.search.task.SearchTaskManager;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as its own cancel-button click, list item click and scroll listener.
 */
public class FTSSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = "FTSSearchFragment";
    /**
     * Keys read from the fragment arguments; the first three are also the extras a more-row click
     * puts on its intent.
     */
    public static final String EXTRA_KEY_SEARCH_KEYWORD = "search_keyword";
    public static final String TASK_MARK = "task";
    public static final String IS_MORE = "more";
    public static final String SHOW_SEARCH_RECORD = "showSearchRecord";
    /**
     * True on a page opened from a more row. Such a page searches only the one cached task,
     * prefixes titles, shows the back button and keeps the task cache on destroy.
     */
    private boolean isMore = false;

    /**
     * Flat row list handed to the adapter by reference; it is cleared and refilled in place, never
     * replaced.
     */
    private List<SearchResultData> mSearchResultData = new ArrayList<SearchResultData>();
    private View fragmentRootView;
    private FTSSearchAdapter mSearchAdapter;
    private ListView mSearchListView;
    private FTSSearchFilter mFilter;
    /**
     * Tasks by mark; insertion order sets both the order of result sections and the order tasks
     * run in the filter.
     */
    private LinkedHashMap<String, BaseSearchTask> taskHashMap = new LinkedHashMap<String, BaseSearchTask>();

    private ImageButton mBackBtn;
    private EditText mSearchText;
    private Button mCancelBtn;
    /**
     * Largest visibleItemCount reported by onScroll so far; it only grows.
     */
    private int mMaxVisibleCount;

    private UserContext mUserContext;


    public interface ISearchFragmentNotify {

        public void onHideSearchView(Fragment paramFragment);
    }

    private ISearchFragmentNotify notify;
    /**
     * Whether the history list is used; true by default and overwritten from the arguments in
     * onActivityCreated.
     */
    private boolean showSearchRecord = true;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.fts_search_fragment, container, false);
        return root;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is built unless init has supplied a user context first.
        if (mUserContext != null) {
            initSearchData();
            initSearchUI();
            if (getArguments() != null) {
                showSearchRecord = getArguments().getBoolean(SHOW_SEARCH_RECORD, true);
            }

            // History data and UI are only set up when enabled; onPause and the text watcher check
            // the same flag.
            if (showSearchRecord) {
                initSearchRecordData();
                initSearchRecordUI();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isMore) { //更多页面复用搜索页面缓存的任务，更多页面销毁时不清除
            SearchTaskManager.clear();
        }
    }


    /**
     * Must run before onActivityCreated: notify receives hide requests and userContext gates all
     * setup.
     */
    public void init(ISearchFragmentNotify notify, UserContext userContext) {
        this.notify = notify;
        this.mUserContext = userContext;
    }


    /**
     * Uses views from initSearchUI, so call it after onActivityCreated. With a keyword argument of
     * abc, the box gets abc, which fires the text watcher and starts a search.
     */
    public void search() {
        String keyword="";
        if (getArguments()!=null) {
            keyword = getArguments().getString(EXTRA_KEY_SEARCH_KEYWORD,"");
        }
        searchImpl(keyword);
    }

    /**
     * 如果keyword不为空，自动查询
     */
    private void searchImpl(String keyword) {

        // setText fires MyTextWatcher, so this alone starts a search, or shows history when the
        // keyword is empty.
        mSearchText.setText(keyword);
        mSearchText.requestFocus();

        mSearchAdapter.notifyDataSetChanged();
        //如果输入框已经有了文字，就不显示软键盘
        if(!TextUtils.isEmpty(keyword)){
            Editable etext = mSearchText.getText();
            // With a keyword, the caret goes to the end of the text and no soft keyboard is
            // requested.
            Selection.setSelection(etext, etext.length());
        }else {
            // Posting defers the request to a later UI-thread pass after requestFocus, because
            // showKeyBoard acts on whichever view holds focus.
            fragmentRootView.post(new Runnable() {
                @Override
                public void run() {
                    //界面已关闭时不弹出软键盘
                    if(getActivity()!=null&&!getActivity().isFinishing()) {
                        showKeyBoard();
                    }
                }
            });
        }

    }

    private void beginSearch() {
        // Old rows are cleared and the adapter notified at once, so the list shows no stale rows
        // while the filter works in the background.
        mSearchResultData.clear();

        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();

            // The filter gets the trimmed text; onFilterComplete runs on the UI thread after
            // publishResults, so getResultList already holds this run's rows.
            mFilter.filter(getCurrentSearchText(), new Filter.FilterListener() {

                public void onFilterComplete(int count) {
                    formatResultData(mFilter.getResultList());
                    // Switches from history to results whatever the count, even when no rows came
                    // back.
                    if (mSearchRecordListView != null) {
                        mSearchRecordListView.setVisibility(View.GONE);
                    }
                    mSearchListView.setVisibility(View.VISIBLE);
                    mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
                }
            });
        }
    }

    private String getCurrentSearchText() {
        return mSearchText.getText().toString().trim();
    }

    //格式化数据到本地页面显示的格式
    private void formatResultData(List<SearchResultData> resultData) {
        // The passed list only gates the rebuild; the rows themselves come from each task's own
        // getSearchResult.
        if (resultData != null) {
            mSearchResultData.clear();
            mSearchAdapter.notifyDataSetChanged();
            // Visits tasks in insertion order, so sections appear in the order addSearchTask was
            // called.
            for (BaseSearchTask task : taskHashMap.values()) {
                List<SearchResultData> tempResultList = new ArrayList<SearchResultData>();
                if (task != null && task.getSearchResult() != null) {
                    List<SearchResultData> datas = task.getSearchResult().getResult();
                    if (datas != null) {
                        for (Object obj : datas) {
                            tempResultList.add((SearchResultData) obj);
                        }
                        String title = task.getTitle();
                        if (isMore) {
                            title = "更多" + title;
                        }
                        pickDataToShow(task, tempResultList, title);
                    }
                }
            }


        }
    }

    private void pickDataToShow(BaseSearchTask task, List<SearchResultData> resultData, String title) {
        // A task with no matches gets no header, only its online row if it offers one.
        if (resultData.isEmpty()) {
            addOnlineViewItem(task, mSearchResultData);
        } else {
            // With a single task nothing is capped, so no more row appears; with several tasks
            // each one shows at most getMoreLimit rows. For example, a limit of 3 with 5 results
            // gives a header, 3 rows, a more row, then the online row if there is one. With
            // exactly 3 results the more row is left out.
            int maxShowCount = Integer.MAX_VALUE;
            if(taskHashMap.size()>1){
                maxShowCount = task.getMoreLimit();
            }

            // Built-in rows carry the task mark so a click on them can be routed back to the
            // owning task through taskHashMap.
            SearchResultData contactSection = new SearchResultData(task.getTaskMark(), null);
            contactSection.setExtra(title);
            contactSection.setType(2);
            mSearchResultData.add(contactSection);

            for (int i = 0; i < maxShowCount && i < resultData.size(); i++) {
                mSearchResultData.add(resultData.get(i));
            }

            if (resultData.size() > maxShowCount) {
                SearchResultData more = new SearchResultData(task.getTaskMark(), null);
                more.setExtra("查看更多" + title);
                more.setType(4);
                mSearchResultData.add(more);
            }
            addOnlineViewItem(task, mSearchResultData);
        }
    }

    /**
     * Appends straight to mSearchResultData using the untrimmed box text, unlike the search
     * itself. An inflater title T and box text abc give a type 8 row with extra Tabc.
     */
    private void addOnlineViewItem(BaseSearchTask task, List<SearchResultData> resultData) {
        if (task.getOnlineViewItemInflater() != null) {
            String searchWord = mSearchText.getText().toString();
            if (!TextUtils.isEmpty(searchWord)) {
                SearchResultData netItem = new SearchResultData(task.getTaskMark(), null);
                netItem.setExtra(task.getOnlineViewItemInflater().getTitle() + searchWord);
                netItem.setType(8);
                netItem.setSearchKeyword(searchWord);
                mSearchResultData.add(netItem);
            }

        }
    }

    private void initSearchUI() {
        // Views are only looked up when both the fragment view and its activity exist.
        if (getView() != null && getActivity() != null) {
            View rootView = getView();
            mCancelBtn = (Button) rootView.findViewById(R.id.confirm_search);
            mCancelBtn.setText("取消");
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(this);
            mBackBtn = (ImageButton) rootView.findViewById(R.id.back_btn);
            // The back button only shows on a more page, where it finishes that activity.
            if (!isMore) {
                mBackBtn.setVisibility(View.GONE);
            }
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getActivity().finish();
                }
            });
            fragmentRootView = rootView.findViewById(R.id.search_fragment_layout);
            mSearchText = (EditText) rootView.findViewById(R.id.search_key);
            // Every edit, including the setText in searchImpl, passes through this watcher.
            mSearchText.addTextChangedListener(new MyTextWatcher());

            mSearchListView = (ListView) rootView.findViewById(R.id.search_contacts_listview);
            if (mUserContext != null) {
                mSearchAdapter = new FTSSearchAdapter(getActivity(), mSearchResultData, mUserContext, taskHashMap);
                mSearchListView.setAdapter(mSearchAdapter);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                mSearchListView.setOnScrollListener(this);
                mSearchListView.setOnItemClickListener(this);
                // A touch always hides the keyboard. With an empty box it also closes search and
                // consumes the touch; otherwise it returns false so the list handles the touch
                // normally.
                mSearchListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideKeyBoard();
                        String text = mSearchText.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            handleHideSearchView();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }


    private class MyTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            // With history on, a box that is empty after trimming shows the history list instead
            // of searching; with history off, an empty box still goes through beginSearch.
            if (showSearchRecord && TextUtils.isEmpty(getCurrentSearchText())) {
                showRecordItemList();
            } else {
                beginSearch();
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }


    private void initSearchData() {
        if (mUserContext != null) {
            if (getArguments() != null) {
                // A more page cuts the map down to the single cached task named by TASK_MARK; if
                // no task is cached under that mark the map stays empty, since addSearchTask
                // ignores null.
                isMore = getArguments().getBoolean(IS_MORE, false);
                if (isMore) {
                    String taskmark = getArguments().getString(TASK_MARK, "");
                    BaseSearchTask task = SearchTaskManager.getSearchTask(taskmark);
                    taskHashMap.clear();
                    addSearchTask(task);
                }
            } else {
                isMore = false;
            }
            // A new filter each time, holding exactly the tasks in the map at this point.
            mFilter = new FTSSearchFilter();
            for (BaseSearchTask task : taskHashMap.values()) {

                if (!isMore) { //更多页面复用已有任务，无需重新初始化
                    // Each task gets a fresh SearchParam; the filter sets its keyword again on
                    // every search.
                    SearchParam searchParam = new SearchParam();
                    task.init(searchParam, null);
                    task.prepareData(mUserContext, getActivity());
                }

                mFilter.addSearchTask(task);
            }
        }
    }


    /**
     * Both keyboard helpers act on whichever view holds focus in the activity and do nothing if
     * none does.
     */
    private void showKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(view, 0);
        }
    }

    protected void hideKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button reaches this listener; the back button and footer have their own.
        if (v.getId() == R.id.confirm_search) {
            handleHideSearchView();
        }

    }

    /**
     * Shared by the cancel button, back press and a touch on the list with an empty box. It hides
     * the keyboard, calls clear on the FTSSearchResultDataMgr instance, then passes this fragment
     * to the host's onHideSearchView.
     */
    private void handleHideSearchView() {
        hideKeyBoard();
        FTSSearchResultDataMgr.getInstance().clear();

        if (notify != null) {
            notify.onHideSearchView(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists use this fragment as their item listener, so the source list picks the
        // handler.
        if (parent == mSearchListView) {
            onSearchListViewItemClick(parent, view, position, id);
        } else if (parent == mSearchRecordListView) {
            onSearchRecordListViewItemClick(parent, view, position, id);
        }
    }

    private void onSearchListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The results list has no header rows, so positions map straight onto mSearchResultData.
        if (position >= 0 && position < mSearchResultData.size()) {
            SearchResultData searchResultData = mSearchResultData.get(position);
            if (searchResultData.getType() == 4) {
                // Opens a new instance of the hosting activity class for one task, with the
                // current trimmed keyword, the more flag and the task mark as extras.
                Intent intent = new Intent(getActivity(), getActivity().getClass());
                intent.putExtra(EXTRA_KEY_SEARCH_KEYWORD, getCurrentSearchText());
                intent.putExtra(IS_MORE, true);
                intent.putExtra(TASK_MARK, ((taskHashMap.get(searchResultData.getSearchTaskMark())).getTaskMark()));
                getActivity().startActivity(intent);
            } else if (searchResultData.getType() == 2) {
                //分组标题不响应点击
            } else if (searchResultData.getType() == 8) {
                if (taskHashMap.get(searchResultData.getSearchTaskMark()).getOnlineViewItemInflater() != null) {
                    taskHashMap.get(searchResultData.getSearchTaskMark()).getOnlineViewItemInflater().onItemClick(searchResultData);
                }
            } else {//normal item click
                // Plain result rows are handled by the task whose mark they carry.
                taskHashMap.get(searchResultData.getSearchTaskMark()).onItemClick(searchResultData);

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Once scrolling stops, the largest visible count seen so far goes to the adapter before
        // its async load.
        if (scrollState == SCROLL_STATE_IDLE) {
            mSearchAdapter.setMaxVisibleCount(mMaxVisibleCount);
            mSearchAdapter.loadAsyncTask();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mMaxVisibleCount = visibleItemCount > mMaxVisibleCount ? visibleItemCount : mMaxVisibleCount;

    }


    /**
     * Hosts call this on back press; it closes search the same way as the cancel button.
     */
    public void onBackPressed() {
        handleHideSearchView();
    }

    /**
     * Prefers an instance already cached under the same mark, so the search page and its more
     * pages share one task object. If none is cached, the given task becomes the cached one; if
     * one is, the given task is dropped and the cached one is kept.
     */
    public void addSearchTask(BaseSearchTask task) {

        if (task != null && task instanceof BaseSearchTask) {
            BaseSearchTask taskFromCache = SearchTaskManager.getSearchTask(task.getTaskMark());
            if (taskFromCache == null) {
                SearchTaskManager.saveSearchTask(task.getTaskMark(), task);
                taskFromCache = task;
            }
            taskHashMap.put(taskFromCache.getTaskMark(), taskFromCache);

        }



    }


    /*****************以下为显示搜索历史记录的显示********************************
     *
     *
     **************************************************************************/

    private FTSSearchRedordAdapter mSearchRedordAdapter;
    /**
     * Shown in place of results while the box is empty; its adapter lists the records held by
     * FTSSearchRecordMgr.
     */
    private ListView mSearchRecordListView;

    @Override
    public void onPause() {
        // Leaving the page stores the current non-empty text as a record, refreshes the history
        // list and calls saveToFile.
        if (showSearchRecord) {
            String keyword = getCurrentSearchText();
            if(!TextUtils.isEmpty(keyword)) {
                FTSSearchRecordMgr.getInstance().addRecordItem(keyword);
                mSearchRedordAdapter.setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
            }
            FTSSearchRecordMgr.getInstance().saveToFile();
        }
        super.onPause();
    }


    private void onSearchRecordListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header, so items are read through the adapter the ListView returns, which
        // counts the header row in its positions.
        FTSSearchRecordMgr.RecordItem item = ((FTSSearchRecordMgr.RecordItem) parent.getAdapter().getItem(position));
        if (item != null) {
            // Putting the record text in the box fires the text watcher, which runs the search.
            searchImpl(item.data);
        }
    }


    private void initSearchRecordUI() {
        if (getView() != null && getActivity() != null) {
            View rootView = getView();
            mSearchRecordListView = (ListView) rootView.findViewById(R.id.search_contacts_record);
            mSearchRecordListView.setOnItemClickListener(this);
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.fts_search_record_header_item, mSearchRecordListView, false);
            ((TextView) headerView.findViewById(R.id.title)).setText("历史搜索记录");
            // Added with null data and not selectable, so taps on the header do not reach
            // onItemClick; the footer is added the same way.
            mSearchRecordListView.addHeaderView(headerView, null, false);
            View footerView = getActivity().getLayoutInflater().inflate(R.layout.fts_search_record_footer_item, mSearchRecordListView, false);
            ((TextView) footerView.findViewById(R.id.title)).setText("清空搜索记录");
            mSearchRecordListView.addFooterView(footerView, null, false);
            // Clears every record, then showRecordItemList hides the history list because it is
            // now empty.
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FTSSearchRecordMgr.getInstance().clearAllItem();
                    mSearchRedordAdapter.setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
                    showRecordItemList();
                }
            });
            mSearchRedordAdapter = new FTSSearchRedordAdapter(getActivity(), FTSSearchRecordMgr.getInstance().getRecordItemList(), this);
            mSearchRecordListView.setAdapter(mSearchRedordAdapter);
            mSearchRedordAdapter.notifyDataSetChanged();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mSearchRecordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            }
        }
    }

    private void initSearchRecordData() {
        YWIMCore ywimCore = mUserContext.getIMCore();
        // Loads the shared record manager for the account from the user context's IM core before
        // the record UI reads its list.
        FTSSearchRecordMgr.getInstance().init(ywimCore.getWxAccount());
    }

    public void showRecordItemList() {
        mSearchListView.setVisibility(View.GONE);
        // Results are hidden first; the history list only shows when it has records, so an empty
        // history leaves both lists hidden.
        if (mSearchRedordAdapter.getCount() <= 0) {
            mSearchRecordListView.setVisibility(View.GONE);
        } else {
            mSearchRecordListView.setVisibility(View.VISIBLE);
        }
    }

}
