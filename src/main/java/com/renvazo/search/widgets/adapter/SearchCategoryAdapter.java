/*
 * Shows filter categories as text rows in a RecyclerView. The option flagged isExtraSelect gets
 * one text and background color, and every other option gets another. Tapping a row recolors it at
 * once, then passes the option and its adapter position to the click listener held by the base
 * class. The flag itself is not changed here, so the caller has to update the data and rebind to
 * move the highlight.
 */
package com.renvazo.search.widgets.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.search.R;
import com.renvazo.search.data.protocol.FilterOption;

import java.util.List;

/**搜索分类adapter
 *
 */

public class SearchCategoryAdapter extends BaseRecyAdapter<FilterOption, SearchCategoryAdapter.SearchCategoryViewHolder> {

    public SearchCategoryAdapter(RecyclerView recyclerView, List<FilterOption> Datas) {
        super(recyclerView, Datas, RecyclerView.NO_POSITION);
    }

    @Override
    public SearchCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchCategoryViewHolder(inflateView(parent,R.layout.item_search_category));
    }

    @Override
    public void onBindViewHolder(final SearchCategoryViewHolder holder, final int position) {

            final FilterOption categoryItem = mDatas.get(position);

            // Both branches set the text color and the background, so a recycled holder never
            // keeps the previous row's style.
            if(categoryItem.isExtraSelect){
                holder.mSearchCategoryTextView.setTextColor(Utils.parseColor("#F1A162"));
                holder.mSearchCategoryTextView.setBackgroundColor(mContext.getResources().getColor(R.color.cl_white));
            }else{
                holder.mSearchCategoryTextView.setBackgroundColor(mContext.getResources().getColor(R.color.cl_f8));
                holder.mSearchCategoryTextView.setTextColor(Color.parseColor("#1A1A1A"));

            }


            holder.mSearchCategoryTextView.setText(categoryItem.getLabel());
            holder.mSearchCategoryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This recoloring is visual only. Other rows keep their old colors until they
                    // are rebound, and a later rebind of this row goes by isExtraSelect again.
                    holder.mSearchCategoryTextView.setTextColor(mContext.getResources().getColor(R.color.cl_be865d));
                    holder.mSearchCategoryTextView.setBackgroundColor(mContext.getResources().getColor(R.color.cl_white));

                    if(null!=mOnItemClickListener){
                        mOnItemClickListener.onItemClick(categoryItem,position);
                    }

                }
            });
    }

    static class SearchCategoryViewHolder extends BaseViewHolder {

        /**
         * Filled in by SearchCategoryAdapter$SearchCategoryViewHolder_ViewBinding.
         */
        @BindView(R.id.search_category_text_view)
        TextView mSearchCategoryTextView;

        public SearchCategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
