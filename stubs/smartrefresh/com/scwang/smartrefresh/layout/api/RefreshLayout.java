/* Stand-in for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    @NonNull
    ViewGroup getLayout();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setDragRate(float rate);

    RefreshLayout setHeaderMaxDragRate(float rate);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    /**
     * In SmartRefreshLayout success tells the header whether the refresh succeeded; this stub's
     * layout ignores it.
     */
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    boolean autoRefresh();

    @Nullable
    RefreshHeader getRefreshHeader();

    RefreshState getState();
}
