package com.renvazo.search.adapter;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Layout of the search result lists: product cards in spanCount staggered columns, while the
 * header rows (filters, tags, recommendations) span the full width through their full-span
 * layout params. The result fragments scroll it by position and read the visible positions of
 * every column.
 */
public class SearchResultLayoutManager extends StaggeredGridLayoutManager {

    public SearchResultLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
