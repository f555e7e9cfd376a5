/*
 * Binds the user's coupon list into a RecyclerView, one coupon row per item. On each bind it
 * writes the list type and a derived disabled flag onto the item itself, then hands the item to
 * the row holder. A selection callback from any row rewrites orderSelect across the whole list and
 * redraws it, so only items matching the chosen id stay selected.
 */
package com.renvazo.coupon.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.coupon.R;
import com.renvazo.coupon.adapter.viewholder.MyCouponListViewHolder;

import java.util.List;

public class MyCouponListAdapter extends BaseRecyAdapter<MyCouponItem, RecyclerView.ViewHolder> {

    /**
     * List type such as EXPIRED or USED; copied into the status of every bound item.
     */
    private String couponListType;
    private List<MyCouponItem> myCouponItems;

    public MyCouponListAdapter(RecyclerView recyclerView, List<MyCouponItem> data, String couponListType) {
        super(recyclerView, data);
        this.myCouponItems = data;
        this.couponListType = couponListType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyCouponListViewHolder(inflateView(R.layout.view_my_coupon_list, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Positions outside the held list are skipped rather than throwing.
        if (EmptyUtils.isEmpty(myCouponItems) || position >= myCouponItems.size()) {
            return;
        }
        if (holder instanceof MyCouponListViewHolder) {
            MyCouponItem myCouponItem = myCouponItems.get(position);
            myCouponItem.status = couponListType;
            myCouponItem.disable = getDisableState();

            MyCouponListViewHolder myCouponListViewHolder = (MyCouponListViewHolder) holder;
            myCouponListViewHolder.setCouponData(myCouponItem, position);
            myCouponListViewHolder.setListener(new MyCouponListViewHolder.OnSelectListener() {
                @Override
                public void onSelect(String couponId) {
                    refreshSelectState(couponId);
                }

                @Override
                public void onExpand(int pos) {
                    // Scrolls one past the expanded row so the row below it comes into view.
                    mRecyclerView.smoothScrollToPosition(pos + 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return EmptyUtils.isEmpty(myCouponItems)? 0 : myCouponItems.size();
    }

    /**
     * Rows are disabled when the list type is EXPIRED or USED, compared ignoring case; any other
     * type, or null, gives false.
     */
    private boolean getDisableState() {
        return "EXPIRED".equalsIgnoreCase(couponListType) || "USED".equalsIgnoreCase(couponListType);
    }

    private void refreshSelectState(String couponId) {
        // An empty or null id clears every selection. Otherwise each item is selected only when
        // its id matches, ignoring case. The full-list notify rebinds every row so the old
        // selection is redrawn.
        for (MyCouponItem item : myCouponItems) {
            if (EmptyUtils.isEmpty(couponId)) {
                item.orderSelect = false;
            } else {
                item.orderSelect = couponId.equalsIgnoreCase(item.id);
            }
        }
        notifyDataSetChanged();
    }

}
