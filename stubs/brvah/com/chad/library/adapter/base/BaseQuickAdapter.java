// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
// the adapter over a data list with item clicks and a load-more row, the members the app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    protected int mLayoutResId;
    private RequestLoadMoreListener mLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private final List<View> mHeaderViews = new ArrayList<>();
    private static final int HEADER_VIEW_TYPE = 0x10000111;
    private boolean mEnableLoadMore = true;
    /** Views shown after the data rows (before the load-more row). */
    private final List<View> mFooterViews = new ArrayList<View>();
    private static final int FOOTER_VIEW = 0x00000333;

    /** Works on the given list itself (a null list starts an empty one). */
    public BaseQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Rows inflated from the given layout, over an empty list. */
    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Rows inflated from the given layout. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this(data);
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + mHeaderViews.size()) {
            return (K) new BaseViewHolder(mHeaderViews.get(viewType - HEADER_VIEW_TYPE));
        }
        if (viewType == FOOTER_VIEW) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return (K) new BaseViewHolder(container);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        // A tap on a data row tells the item click listener its position among the data rows; with
        // no listener set the row keeps its own click.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - mHeaderViews.size();
                    if (position >= 0 && position < mData.size()) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    /** The holder of a data row of the given view type (one layout for all rows here). */
    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(getItemView(mLayoutResId, parent));
    }

    /** The view type of a data row (its index among the data rows); one type here. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The row view: the layout inflated into the list, or a plain view when there is none (0). */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (layoutResId == 0) {
            return new View(parent.getContext());
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < mHeaderViews.size()) {
            return;
        }
        position -= mHeaderViews.size();
        if (position < mData.size()) {
            convert(holder, mData.get(position));
        } else if (position < mData.size() + mFooterViews.size()) {
            // The footer's own view goes into the row's container.
            FrameLayout container = (FrameLayout) holder.itemView;
            View footer = mFooterViews.get(position - mData.size());
            container.removeAllViews();
            ViewParent parent = footer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footer);
            }
            container.addView(footer);
        } else if (mLoadMoreListener != null && !mLoading && !mLoadMoreEnd) {
            // The load-more row came into view: ask for the next page once.
            mLoading = true;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    /** The data rows, plus the load-more row while more can be loaded. */
    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size()
                + (mLoadMoreListener != null && mEnableLoadMore && !mLoadMoreEnd && !mData.isEmpty() ? 1 : 0);
    }

    /** Header rows (one view each) come before the data rows, footer rows after them. */
    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return HEADER_VIEW_TYPE + position;
        }
        int footer = position - mHeaderViews.size() - mData.size();
        if (footer >= 0 && footer < mFooterViews.size()) {
            return FOOTER_VIEW;
        }
        return footer < 0 ? getDefItemViewType(position - mHeaderViews.size()) : 0;
    }

    /** Adds a header row above the data rows. */
    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
        return mFooterViews.size() - 1;
    }

    public void removeFooterView(View footer) {
        if (mFooterViews.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    /** Whether the load-more row shows (and so asks for the next page). */
    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        notifyDataSetChanged();
    }

    /** The item at a position, null outside the data rows. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    /** Shows this list from the start (null: no rows); paging starts over. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null) {
            return;
        }
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnd = false;
    }

    /** As {@link #setOnLoadMoreListener(RequestLoadMoreListener)}, for the list the adapter shows. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    /** The page asked for has arrived; the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        mLoading = false;
        notifyDataSetChanged();
    }

    /** No more pages: the load-more row goes away. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
        notifyDataSetChanged();
    }

    /** The page asked for failed; it is asked for again when the row shows again. */
    public void loadMoreFail() {
        mLoading = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }
}
