/*
 * Shows note book entries as a paged list, adding a loading footer row while the inherited
 * needMore flag is set. getItemCount and getItemViewType agree on the layout: rows 0 to size-1 are
 * entries of type 3, and the row at index size is the footer of type 1. onCreateViewHolder
 * inflates the layout that matches each type. onBindViewHolder fills only entry rows and forwards
 * clicks to the inherited mOnItemClickListener with the entry and its position.
 */
package com.renvazo.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.TimeUtils;

import com.renvazo.community.R;
import com.renvazo.community.data.protocol.NoteBookListItem;

import java.util.Date;
import java.util.List;

public class NoteBookListAdapter extends BaseRecyAdapter<NoteBookListItem, BaseViewHolder> {

    public NoteBookListAdapter(RecyclerView recycler, List<NoteBookListItem> datas) {
        super(recycler, datas, -1);
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives 0, so no footer shows either; 5 entries with needMore give 6.
        int count = 0;
        if (mDatas == null || mDatas.isEmpty()) {
            return count;
        }
        count = mDatas.size();
        if (needMore)
            count++;

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 comes back only when there is no data, and then getItemCount is 0, so no row asks for
        // a type.
        int type = -1;
        if (mDatas != null && !mDatas.isEmpty()) {
            if (needMore && position == mDatas.size()) {
                type = 1;
            } else {
                type = 3;
            }
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any other type leaves holder null; for existing rows getItemViewType yields only 1 or 3.
        switch (viewType) {
            case 1:
                holder = new FooterLoadingViewHolder(inflateView(R.layout.list_footer_loading, parent));
                break;
            case 3:
                holder = new NoteBookViewHolder(inflateView(R.layout.item_notebook_list, parent));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer holder shows no data, so only entry rows are filled.
        if (holder instanceof NoteBookViewHolder) {
            NoteBookViewHolder noteBookViewHolder = (NoteBookViewHolder) holder;
            final NoteBookListItem noteBookEntity = mDatas.get(position);
            noteBookViewHolder.setData(mContext, noteBookEntity, position, mDatas.size());
            noteBookViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(noteBookEntity, position);
                    }
                }
            });
        }
    }

    public static class NoteBookViewHolder extends BaseViewHolder {


        @BindView(R.id.note_book_date)
        TextView noteBookDate;

        @BindView(R.id.note_book_tags_content)
        TextView noteBookContent;

        @BindView(R.id.note_book_post_sum)
        TextView noteBookPostSum;

        public NoteBookViewHolder(View itemView) {
            super(itemView);
        }


        public void setData(Context context, NoteBookListItem noteBookEntity, int position, int size) {
            // startDate is taken as epoch milliseconds and formatted with the shared pattern from
            // TimeUtils.
            noteBookDate.setText(TimeUtils._YYYY_M_D_.format(new Date(noteBookEntity.startDate)));
            // The comma-separated items string is shown with slashes, so "a,b" becomes "a/b".
            noteBookContent.setText(noteBookEntity.items.replace(",", "/"));
            // The label is built by concatenating text around postCount.
            noteBookPostSum.setText("共" + noteBookEntity.postCount + "篇日记");
        }
    }
}
