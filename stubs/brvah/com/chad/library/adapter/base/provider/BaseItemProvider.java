// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
// the maker and binder of the rows of one view type of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** The view type this provider serves. */
    public abstract int viewType();

    /** The layout of its rows. */
    public abstract int layout();

    /** Fills a row with its item. */
    public abstract void convert(V helper, T data, int position);
}
