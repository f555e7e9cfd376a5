/*
 * Holds the row shown when a search has nothing to list: the constructor binds the text view
 * through ButterKnife, and setViewData puts the given message into it.
 */
package com.renvazo.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R2;

public class EmptySearchViewHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.tv_default_state)
    TextView tvDefaultState;

    public EmptySearchViewHolder(View emptyView) {
        super(emptyView);
        ButterKnife.bind(this, emptyView);
    }

    public void setViewData(String emptyString) {
        tvDefaultState.setText(emptyString);
    }
}
