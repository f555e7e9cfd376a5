/* Stand-in for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown above the content while pulling and refreshing. */
public interface RefreshHeader {
    @NonNull
    View getView();

    /** Told of every state change of its layout. */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
