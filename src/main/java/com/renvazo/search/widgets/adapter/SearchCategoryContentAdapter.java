/*
 * Shows the options of one filter category as rows for a RecyclerView. The option flagged
 * isExtraSelect gets colored text and a visible check mark, and every other option gets gray text
 * and a hidden mark. A tap anywhere on the row passes the option and its position to the base
 * class's click listener. Nothing is selected or changed here, so the caller must update the flags
 * and refresh.
 */
package com.renvazo.search.widgets.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.search.R;
import com.renvazo.search.data.protocol.FilterOption;

import java.util.List;

/**搜索分类内容adapter
 *
 */

public class SearchCategoryContentAdapter extends BaseRecyAdapter<FilterOption, SearchCategoryContentAdapter.SearchCategoryContentViewHolder> {

    /**
     * Takes a raw List, which is passed unchecked to the base class typed on FilterOption.
     * Elements that are not FilterOption fail only when they are bound.
     */
    public SearchCategoryContentAdapter(RecyclerView recyclerView, List Datas) {
        super(recyclerView, Datas, RecyclerView.NO_POSITION);
    }

    @Override
    public SearchCategoryContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchCategoryContentViewHolder(inflateView(parent, R.layout.item_search_category_content));
    }

    @Override
    public void onBindViewHolder(final SearchCategoryContentViewHolder holder, final int position) {

        final FilterOption categoryContentItem = mDatas.get(position);

        // Both branches set the text color and the mark's visibility, so a recycled holder shows
        // only its current option's state.
        if (categoryContentItem.isExtraSelect) {
            holder.mCategoryContentTextView.setTextColor(Utils.parseColor("#F1A162"));
            holder.mSelectMark.setVisibility(View.VISIBLE);

        } else {
            holder.mCategoryContentTextView.setTextColor(mContext.
                    getResources().getColor(R.color.t66));
            // INVISIBLE rather than GONE keeps the mark's space, so labels line up whether or not
            // they are selected.
            holder.mSelectMark.setVisibility(View.INVISIBLE);
        }
        holder.mCategoryContentTextView.setText(categoryContentItem.getLabel());

        // The listener is set on the whole row layout, so taps on the label or the mark also
        // count.
        holder.mCategoryContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(categoryContentItem, position);
                }
            }
        });

    }

    static class SearchCategoryContentViewHolder extends BaseViewHolder {
        @BindView(R.id.mSelectMark)
        ImageView mSelectMark;
        @BindView(R.id.category_content_text_view)
        TextView mCategoryContentTextView;

        @BindView(R.id.category_content_layout)
        LinearLayout mCategoryContentLayout;


        public SearchCategoryContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
