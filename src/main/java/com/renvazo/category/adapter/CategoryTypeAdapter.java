/*
 * Shows a selectable list of category names followed by one filler row. Selection is tracked by
 * adapter position in mSelectedItemId. Binding colors the matching row's background, side line and
 * text. A row click stores its position, tells the listener and redraws every row. The filler row
 * gets blank text and the height set in onCreateViewHolder.
 */
package com.renvazo.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.DeviceUtil;

import com.renvazo.base.model.CategoryTypeItemData;
import com.renvazo.category.R;

import java.util.List;

public class CategoryTypeAdapter extends RecyclerView.Adapter<CategoryTypeAdapter.CategoryTypeViewHolder> {

    private List<CategoryTypeItemData> mDatas;
    private final boolean mIsShowEmpty;
    /**
     * Position of the highlighted row. setSelectedItemId stores it without redrawing, so callers
     * must notify the adapter themselves.
     */
    private int mSelectedItemId;
    /**
     * Height of the filler row: 65dp converted to pixels when mIsShowEmpty is true, otherwise left
     * at 0.
     */
    private int mEmptyItemHeight;

    public void setSelectedItemId(int selectedItemId) {
        this.mSelectedItemId = selectedItemId;
    }

    private Context mContext;

    public CategoryTypeAdapter(Context context, List<CategoryTypeItemData> datas, boolean isShowEmpty) {
        mDatas = datas;
        mIsShowEmpty = isShowEmpty;
        mContext = context;
    }

    @NonNull
    @Override
    public CategoryTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mIsShowEmpty) {
            // Computed when a holder is created, which always happens before binding, so the
            // filler row reads a value that is already set.
            mEmptyItemHeight = DeviceUtil.dp2px(parent.getContext(), 65f);
        }
        return new CategoryTypeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_type, parent, false));


    }

    @Override
    public int getItemCount() {

        // Null or empty data shows nothing, not even the filler. Otherwise there is one extra row:
        // 5 categories give 6 rows, with position 5 as the filler.
        if (mDatas == null || mDatas.size() == 0) return 0;

        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Data rows are type 2 and the filler is type 1; null data returns 2.
        if (mDatas == null || mDatas.size() - 1 >= position)
            return 2;
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryTypeViewHolder holder, final int position) {
        // Any row whose position matches the stored selection is highlighted, the filler row
        // included.
        boolean isSelected = position == mSelectedItemId;
        holder.lyCategoryItem.setBackgroundColor(isSelected ? Color.parseColor("#f7f7f7") : Color.WHITE);
        holder.ivLeftLine.setBackgroundColor(isSelected ? mContext.getResources().getColor(R.color.cl_be865d) : Color.WHITE);
        holder.tvCategpryName.setTextColor(isSelected ? mContext.getResources().getColor(R.color.cl_be865d) : Color.parseColor("#333333"));
        // The filler gets blank text and a full-width row of height mEmptyItemHeight, which is 0
        // when mIsShowEmpty is false.
        if (position == mDatas.size()) {
            holder.tvCategpryName.setText("");
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEmptyItemHeight);
            holder.lyCategoryItem.setLayoutParams(lp);
        } else {
            final CategoryTypeItemData typeItem = mDatas.get(position);
            holder.setData(typeItem);
            holder.lyCategoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click changes nothing, not even the highlight.
                    if (mOnCategoryItemOnClickListener != null) {
                        mSelectedItemId = position;
                        mOnCategoryItemOnClickListener.onItemClick(typeItem, position);
                        // Refreshing all rows clears the old highlight and shows the new one.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * ButterKnife fills the three annotated fields in the constructor, so they can be used once
     * construction returns.
     */
    public static class CategoryTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_left_line)
        ImageView ivLeftLine;
        @BindView(R.id.tv_categpry_name)
        TextView tvCategpryName;
        @BindView(R.id.ly_category_item)
        LinearLayout lyCategoryItem;

        public CategoryTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void setData(CategoryTypeItemData typeItem) {
            tvCategpryName.setText(typeItem.categoryName);
        }
    }

    public interface OnCategoryItemOnClickListener {
        void onItemClick(CategoryTypeItemData typeItem, int position);
    }

    private OnCategoryItemOnClickListener mOnCategoryItemOnClickListener;

    public void setOnCategoryItemOnClickListener(OnCategoryItemOnClickListener onCategoryItemOnClickListener) {
        mOnCategoryItemOnClickListener = onCategoryItemOnClickListener;
    }
}
