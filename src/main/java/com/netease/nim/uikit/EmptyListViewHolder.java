package com.netease.nim.uikit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a chat card's list that has nothing to show: the empty card (im_empty_list_view).
 */
public class EmptyListViewHolder extends RecyclerView.ViewHolder {

    public EmptyListViewHolder(View itemView) {
        super(itemView);
    }
}
