/*
 * Lists search words in a RecyclerView with one item layout. Each row takes its entry from the
 * base class's data list, and tapping the row root reports that entry and its position to the base
 * class's click listener, if one is set.
 */
package com.renvazo.search.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;

import com.renvazo.search.R;
import com.renvazo.search.adapter.viewholder.SearchWordViewHolder;

import java.util.List;

public class SearchWordNewAdapter<T> extends BaseRecyAdapter<T, SearchWordViewHolder> {
    public SearchWordNewAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data, R.layout.item_search);
    }

    @Override
    public SearchWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchWordViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(SearchWordViewHolder holder, int position) {
        T datum = mDatas.get(position);
        holder.setData(mContext, datum);
        // Entry and position are captured at bind time, so a click reports the values from the
        // latest bind.
        holder.itemRootLayout.setOnClickListener(v -> {
            if(mOnItemClickListener!= null){
                mOnItemClickListener.onItemClick(datum,position);
            }
        });
    }
}
