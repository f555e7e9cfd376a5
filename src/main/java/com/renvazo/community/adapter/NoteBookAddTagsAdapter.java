/*
 * Lists tag groups, each shown as a heading plus a container holding one clickable chip per tag in
 * that group. Rows come from the adapter's own tagsList, which the constructor sets and setData
 * replaces, rather than from the base class list. On every bind the group's container is emptied
 * and rebuilt, and each chip's selected state is taken from item.isSelect. Chip clicks go to
 * OnItemClickListener with the tag item, and then every row is redrawn, so whatever the listener
 * does to isSelect shows up at once.
 */
package com.renvazo.community.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.renvazo.community.R;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.widget.SelectPostTagsView;

import java.util.List;

public class NoteBookAddTagsAdapter extends BaseRecyAdapter<NoteBookTagsRightData, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The list actually rendered; getItemCount and onBindViewHolder read this one, not the base
     * class data.
     */
    private List<NoteBookTagsRightData> tagsList;
    private Activity mActivity;

    public NoteBookAddTagsAdapter(Activity activity, RecyclerView recycle, List<NoteBookTagsRightData> selectAreaJudgeEntityList) {
        super(recycle, selectAreaJudgeEntityList, 0);
        this.mActivity = activity;
        this.tagsList = selectAreaJudgeEntityList;
    }

    /**
     * A null list and an empty list both give 0 rows.
     */
    @Override
    public int getItemCount() {
        if (tagsList != null && tagsList.size() > 0)
            return tagsList.size();
        else{
            return 0;
        }
    }

    @Override
    public void setData(List<NoteBookTagsRightData> given) {
        // Swaps the reference and redraws every row; the given list object is kept as it is.
        tagsList = given;
        this.notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, R.layout.notebook_select_tags_item);
        return new NoteBookAddTagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof NoteBookAddTagsViewHolder) {
            NoteBookAddTagsViewHolder tagsViewHolder = (NoteBookAddTagsViewHolder) holder;
            final NoteBookTagsRightData tagsEntity = tagsList.get(position);
            final List<NoteBookTagsRightData.NoteBookTagsRightItem> tags = tagsEntity.tags;
            tagsViewHolder.itemName.setText(tagsEntity.groupName);
            tagsViewHolder.selectView.setVisibility(View.VISIBLE);
            // Clears the chips from the previous bind; otherwise a recycled holder would keep an
            // earlier group's chips and append new ones after them.
            tagsViewHolder.selectView.removeAllViews();
            for (final NoteBookTagsRightData.NoteBookTagsRightItem item : tags) {
                // Inflated without a parent; layout params are supplied when the chip is added to
                // selectView below.
                View parent = LayoutInflater.from(mActivity).inflate(R.layout.item_tag_post_select, null, false);
                TextView selectTagItemName = (TextView) parent.findViewById(R.id.tag_text);
                // The chip view carries its tag item, so code that holds only the view can reach
                // the item.
                parent.setTag(item);
                selectTagItemName.setText(item.tagName);
                LinearLayout deleteClick = (LinearLayout) parent.findViewById(R.id.select_tag_delete_hotarea);
                // The remove area is hidden, so chips in this list can only be picked, not
                // removed.
                deleteClick.setVisibility(View.GONE);
                selectTagItemName.setTextColor(createColorStateList());
                selectTagItemName.setBackgroundResource(R.drawable.unselect_notebook_tag_background);
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before the refresh, so any change it makes to isSelect
                        // is drawn by that refresh.
                        if (null != mOnItemClickListener)
                            mOnItemClickListener.onItemClick(view, item);
                        notifyDataSetChanged();
                    }
                });
                // The selected flag chooses which color from createColorStateList the text shows.
                selectTagItemName.setSelected(item.isSelect);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.bottomMargin = 0;
                tagsViewHolder.selectView.addView(parent, layoutParams);
            }

        }
    }

    public static class NoteBookAddTagsViewHolder extends BaseViewHolder {

        @BindView(R.id.select_tags_item_name)
        TextView itemName;

        @BindView(R.id.tag_area_selected_view)
        SelectPostTagsView selectView;

        public NoteBookAddTagsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Selected text uses cl_c3902c and any other state uses cl_t1a. The empty state set is the
     * fallback, and it must come after the selected entry because the first matching entry wins.
     */
    private ColorStateList createColorStateList() {
        final int[] colors = new int[]{mActivity.getResources().getColor(R.color.cl_c3902c), mActivity.getResources().getColor(R.color.cl_t1a)};
        final int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NoteBookTagsRightData.NoteBookTagsRightItem tagsRightItem);
    }

}
