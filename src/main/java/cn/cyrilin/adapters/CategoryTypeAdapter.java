/*
 * Shows a vertical list of category names in which one position is highlighted, with an extra
 * blank row appended after the last category. onCreateViewHolder inflates a row and works out the
 * blank row's height once; onBindViewHolder paints each row as selected or not by comparing its
 * position with mSelectedItemId. A tap on a category row stores its position as the new selection,
 * reports the item to the registered listener, and rebinds the whole list. The selection can also
 * be set from outside with setSelectedItemId before rows are bound.
 */
package cn.cyrilin.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.model.CategoryTypeItemData;
import cn.cyrilin.base.utils.DeviceUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CategoryTypeAdapter extends RecyclerView.Adapter<CategoryTypeAdapter.CategoryTypeViewHolder> {


    private List<CategoryTypeItemData> mDatas;
    private OnCategoryItemOnClickListener mOnCategoryItemOnClickListener;

    /**
     * Adapter position of the highlighted row, not a category id; it starts at 0, so the first row
     * is highlighted until something else is chosen.
     */
    private int mSelectedItemId;

    /**
     * Height in pixels of the trailing blank row; 0 means it has not been computed yet.
     */
    private int mEmptyItemHeight;

    public CategoryTypeAdapter(List<CategoryTypeItemData> list){
        mDatas = list;
    }
    @Override
    public CategoryTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Computed lazily because converting 65dp to pixels needs a Context, which is first
        // available here.
        if (mEmptyItemHeight == 0){
            mEmptyItemHeight = DeviceUtil.dp2px(parent.getContext(), 65);
        }
        CategoryTypeViewHolder categoryTypeViewHolder =
                new CategoryTypeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category_type, parent, false));
        return categoryTypeViewHolder;
    }

    @Override
    public int getItemCount() {
        //末尾多出一个空白的item
        return mDatas == null || mDatas.size() == 0 ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Marks the trailing slot as type 1. For example, with size 3, position 3 gives 2 < 3, so
        // the result is 1. onCreateViewHolder inflates the same layout for either type.
        if (mDatas != null && mDatas.size() - 1 < position){
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(CategoryTypeViewHolder holder, final int position) {

        int color;
        // The same check drives three colours: the row background, the left marker line (white, so
        // hidden, when not selected) and the text colour.
        boolean isSelected = position == mSelectedItemId;
        color = isSelected ? Color.parseColor("#f7f7f7") : Color.WHITE;
        holder.lyCategoryItem.setBackgroundColor(color);
        color = isSelected ? Color.parseColor("#FFBD9D62") : Color.WHITE;
        holder.ivLeftLine.setBackgroundColor(color);
        color = isSelected ? Color.parseColor("#BD9D62") : Color.parseColor("#333333");
        holder.tvCategpryName.setTextColor(color);

        // The blank row gets empty text and a fixed 65dp height, and no click listener is set for
        // it.
        if (position == mDatas.size()){
            holder.tvCategpryName.setText("");

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEmptyItemHeight);
            holder.lyCategoryItem.setLayoutParams(lp);
        } else {
            final CategoryTypeItemData typeItem = mDatas.get(position);
            holder.setData(typeItem);
            holder.lyCategoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnCategoryItemOnClickListener != null) {
                        // The selection only moves when a listener is registered; without one,
                        // taps do nothing.
                        mSelectedItemId = position;
                        mOnCategoryItemOnClickListener.onItemClick(typeItem, position);
                        // Rebinding every row is what takes the highlight off the row that was
                        // selected before.
                        notifyDataSetChanged();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    /**
     * Only stores the position; the caller must refresh the adapter for the change to show on rows
     * that are already bound.
     */
    public void setSelectedItemId(int mSelectedItemId) {
        this.mSelectedItemId = mSelectedItemId;
    }

    public void setOnCategoryItemOnClickListener(OnCategoryItemOnClickListener onCategoryItemOnClickListener) {
        mOnCategoryItemOnClickListener = onCategoryItemOnClickListener;
    }

    public static class CategoryTypeViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_left_line)
        ImageView ivLeftLine;
        @Bind(R.id.tv_categpry_name)
        TextView tvCategpryName;
        @Bind(R.id.ly_category_item)
        LinearLayout lyCategoryItem;

        public CategoryTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



        public void setData(CategoryTypeItemData typeItem){
            tvCategpryName.setText(typeItem.categoryName);
        }

    }

    public interface OnCategoryItemOnClickListener{
        void onItemClick(CategoryTypeItemData data, int position);

    }
}
