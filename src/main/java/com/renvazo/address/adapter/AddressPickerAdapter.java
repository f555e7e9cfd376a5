/*
 * Lists Baidu map PoiInfo results for picking an address, with an optional loading footer row.
 * When the base class's needMore flag is set, getItemCount adds one row and getItemViewType gives
 * the last position type 1. onCreateViewHolder turns type 1 into the footer and builds every other
 * type as a PoiAddressItemView. Callers set selectIndex to choose what getSelectedItem returns.
 * They set showLocation to switch rows to the normal cell style at bind time.
 */
package com.renvazo.address.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;

import com.baidu.mapapi.search.core.PoiInfo;
import com.renvazo.address.R;
import com.renvazo.address.widget.PoiAddressItemView;

import java.util.List;

/**
 * @描述 选择地址Poi的适配器
 */

public class AddressPickerAdapter extends BaseRecyAdapter<PoiInfo, BaseViewHolder> {
    /**
     * Starts at 0, so getSelectedItem returns the first POI whenever the list is not empty.
     */
    private int selectIndex = 0;
    private boolean showLocation;

    public AddressPickerAdapter(RecyclerView recyclerView, List<PoiInfo> datas) {
        super(recyclerView, datas, R.layout.location_item_poi);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // loading footer
            case 1:
                View view = inflateView(parent, R.layout.list_footer_loading);
                return new FooterLoadingViewHolder(view);
            default:
                // Rows are PoiAddressItemView instances built in code with the parent's context.
                PoiAddressItemView poiAddressItemView = new PoiAddressItemView(parent.getContext());
                return new AddressPickerViewHolder(poiAddressItemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof AddressPickerViewHolder) {
            final PoiInfo info = mDatas.get(position);
            final PoiAddressItemView itemView = (PoiAddressItemView) holder.itemView;
            itemView.setData(info, false);
            // The normal cell style is applied only while showLocation is true.
            if (showLocation) {
                itemView.setNormalCell();
            }
            // The position captured at bind time is what the item click listener receives.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(info, position);
                }
            });
        } else if (holder instanceof FooterLoadingViewHolder) {
            FooterLoadingViewHolder footerViewHolder = (FooterLoadingViewHolder) holder;
            footerViewHolder.layoutFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 POIs with needMore true give 11 rows; position 10 is type 1, the footer, and
        // positions 0 to 9 are type 3.
        if (needMore && position == getItemCount() - 1) {
            return 1;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        // Adds the footer row when needMore is true, which keeps the count in step with
        // getItemViewType.
        return super.getItemCount() + (needMore ? 1 : 0);
    }

    public void setSelectItemIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public PoiInfo getSelectedItem() {
        // A null list, or an index at or past the end, returns null; e.g. with 3 items, index 3
        // returns null.
        if (mDatas != null && mDatas.size() > selectIndex) {
            return mDatas.get(selectIndex);
        }
        return null;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public static class AddressPickerViewHolder extends BaseViewHolder {

        public AddressPickerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
