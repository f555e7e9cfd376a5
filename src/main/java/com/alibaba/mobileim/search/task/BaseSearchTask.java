/*
 * Runs one search and hands its results to a listener. init stores the parameters, holds the
 * listener weakly and creates a fresh SearchResult. startSearch tells the listener the search has
 * begun, then runs the subclass's doSearchImpl either on a pooled worker thread or inline, and
 * publishes the outcome. syncSearch instead checks the keyword, runs the search on the caller's
 * thread and stores the outcome in SearchResultManager. A static counter gives each instance its
 * serialOrder when it is built.
 */
package com.alibaba.mobileim.search.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.search.task.ui.OnlineViewItemInflater;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 全局搜索任务，代表了一个独立的搜索任务，可以通过{@link #shouldSearchInWorkThread()}来选择同步执行还是异步执行。
 * 异步执行的任务通过{@link android.os.Handler}把结果传回主线程
 * 
 */
public abstract class BaseSearchTask {
	/**
	 * Counter shared by all instances. It is bumped before each instance reads it, so the first
	 * task built gets serialOrder 24 and the next gets 25.
	 */
	private static int order = 23;
	/**
	 * Held weakly so that the task does not keep the listener reachable. After the listener is
	 * collected, its callbacks are skipped.
	 */
	private WeakReference<ISearchTaskNotify> notify;
	private SearchParam searchParam;
	protected SearchResult searchResult;
	private Handler handler = new Handler(Looper.getMainLooper());
	protected String title = "搜索标题";
	private String taskMark = this.getClass().getName();
	private OnlineViewItemInflater onlineViewItemInflater;
	private int serialOrder = order;
	private int moreLimit = 3;
	{
		// Runs after the field initializers, so serialOrder ends up as the incremented counter
		// value.
		order++;
		serialOrder = order;
	}

	/**
	 * 初始化传入的参数
	 * 
	 * @param param
	 * @param notify
	 */
	public void init(SearchParam param, ISearchTaskNotify notify) {
		// A null notify leaves any listener set by an earlier init in place.
		if (notify != null)
			this.notify = new WeakReference<ISearchTaskNotify>(notify);
		this.searchParam = param;
		// Each init creates a new result object. startSearch compares identities against it to
		// drop stale async results.
		searchResult = new SearchResult();
	}

	/**
	 * 开始搜索，并通知UI更新；异步搜索时通过Handler把结果传回主线程
	 */
	public final void startSearch() {
		// Unlike syncSearch, this path performs no keyword check and saves nothing to
		// SearchResultManager.
		ISearchTaskNotify notify = getNotify();
		if (notify != null)
			notify.onSearchBegin(searchParam);
		if (shouldSearchInWorkThread()) {
			final SearchResult pendingResult = searchResult;
			// doSearchImpl runs on a pool thread here, so subclasses must not touch views inside
			// it.
			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

				@Override
				public void run() {
					final List<SearchResultData> resultContent = doSearchImpl();
					// Posting to the main-looper handler makes publishResults and
					// onSearchCompleted run on the main thread.
					handler.post(new Runnable() {

						@Override
						public void run() {
							// A later init replaces searchResult; results of the earlier query are dropped.
							if (pendingResult == searchResult) {
								publishResults(resultContent);
							}
						}
					});
				}
			}, true);
		} else {
			// On the inline path, the callbacks arrive on the thread that called startSearch.
			publishResults(doSearchImpl());
		}
	}
	
	/**
	 * 做一些预检查
	 */
	private void safeCheckBeforeSearch() {
		SearchParam searchParam = getSearchParam();
		if (searchParam == null || TextUtils.isEmpty(searchParam.getKeyword())) {
			throw new WXRuntimeException("SearchParam is null or forget to set keyword");
		}

	}
	/**
	 * 同步搜索，同时把搜索结果保存到{@link SearchResultManager}，以便下次获取
	 * 
	 * @see #startSearch()
	 */
	public final List<SearchResultData> syncSearch() {
		// Throws WXRuntimeException unless init supplied a parameter with a non-empty keyword.
		safeCheckBeforeSearch();
		List<SearchResultData> result = doSearchImpl();
		// syncSearch fires no callbacks and does not copy searchParam into the result.
		saveSearchResult(result);
		return result;
	}

	private void saveSearchResult(List<SearchResultData> result) {
		searchResult.setResult(result);
		// Keyed by taskMark, which defaults to the concrete class name unless setTaskMark changes
		// it.
		SearchResultManager.saveSearchResult(taskMark, searchResult);
	}

	private void publishResults(List<SearchResultData> result) {
		searchResult.setResult(result);
		searchResult.setSearchParam(searchParam);
		ISearchTaskNotify notify = getNotify();
		if (notify != null) {
			notify.onSearchCompleted(searchResult);
		}
	}

	private ISearchTaskNotify getNotify() {
		return notify != null ? notify.get() : null;
	}

	/**
	 * 获取搜索参数
	 */
	public SearchParam getSearchParam() {
		return searchParam;
	}

	/**
	 * 设置执行任务是否在工作线程，默认会在工作线程运行
	 */
	protected boolean shouldSearchInWorkThread() {
		// Subclasses return false to run doSearchImpl inline on the caller's thread.
		return true;
	}

	/**
	 * 执行搜索
	 * 
	 * @see #startSearch()
	 */
	public abstract List<SearchResultData> doSearchImpl();

	/**
	 * 准备搜索所需的数据
	 * 
	 * @param userContext
	 * @param context
	 */
	public abstract void prepareData(UserContext userContext, Context context);

	/**
	 * 实现构造View -- 每个不同的Item会通过该方法来生成不同的View.
	 * 
	 * @param convertView
	 * @param parent
	 * @param position
	 * @param obj
	 */
	public abstract View inflateView(View convertView, ViewGroup parent, int position, SearchResultData obj);
	/**
	 * 当item被点击了
	 */
	public abstract void onItemClick(SearchResultData data);

	public void setSearchResult(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	public SearchResult getSearchResult() {
		return searchResult;
	}

	public String getTitle() {
		return title;
	}

	public String getTaskMark() {
		return taskMark;
	}

	public OnlineViewItemInflater getOnlineViewItemInflater() {
		return onlineViewItemInflater;
	}

	public void setOnlineViewItemInflater(OnlineViewItemInflater onlineViewItemInflater) {
		this.onlineViewItemInflater = onlineViewItemInflater;
	}

	public int getSerialOrder() {
		return serialOrder;
	}

	/**
	 * Equals the serialOrder of the most recently constructed task.
	 */
	public static int getOrder() {
		return order;
	}

	/**
	 * 默认为3
	 */
	public int getMoreLimit() {
		return moreLimit;
	}

	public void setMoreLimit(int moreLimit) {
		this.moreLimit = moreLimit;
	}

	public void setTaskMark(String taskMark) {
		this.taskMark = taskMark;
	}

	/**
	 * 搜索任务的回调
	 */
	public interface ISearchTaskNotify {
		/**
		 * 任务搜索开始
		 * 
		 * @param searchParam
		 */
		public void onSearchBegin(SearchParam searchParam);

		/**
		 * 任务搜索结束。
		 * 
		 * @param result
		 */
		public void onSearchCompleted(SearchResult result);
	}
}
