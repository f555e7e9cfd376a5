/*
 * Lists diary time entries as title and value rows. The layout id goes to the base adapter, so
 * inflateView(parent) inflates item_diary_time. Each bind writes the entity's title and value, and
 * a tap on the row goes to the base class's click listener with that entity and its position.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.community.R;
import com.renvazo.community.data.protocol.DiaryTimeEntity;

import java.util.List;

public class DiaryTimeAdapter extends BaseRecyAdapter<DiaryTimeEntity, DiaryTimeAdapter.DiaryTimeViewHolder> {

    public DiaryTimeAdapter(RecyclerView recyclerView, List<DiaryTimeEntity> dataList) {
        super(recyclerView, dataList, R.layout.item_diary_time);
    }

    @Override
    public DiaryTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiaryTimeViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(DiaryTimeViewHolder holder, final int position) {
        // Captured as final so the click handler reports the entity bound to this row, not one
        // read later.
        final DiaryTimeEntity entity = mDatas.get(position);
        holder.mRootItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(entity, position);
                }
            }
        });
        holder.mTitleTv.setText(entity.getTitle());
        holder.mValueTv.setText(entity.getValue());
    }

    /**
     * Its three views are assigned by the matching _ViewBinding class.
     */
    public static class DiaryTimeViewHolder extends BaseViewHolder{
        @BindView(R.id.title_tv)
        TextView mTitleTv;

        @BindView(R.id.value_tv)
        TextView mValueTv;

        @BindView(R.id.root_item)
        RelativeLayout mRootItem;

        public DiaryTimeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
