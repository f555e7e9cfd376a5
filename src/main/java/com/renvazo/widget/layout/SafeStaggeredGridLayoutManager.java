package com.renvazo.widget.layout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.cyrilin.base.utils.LogUtils;

/**
 * A StaggeredGridLayoutManager that logs, instead of crashing on, the inconsistency the
 * RecyclerView reports when the data changed under a layout pass (as SafeGridLayoutManager).
 */
public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public SafeStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e(e.getMessage());
        }
    }
}
