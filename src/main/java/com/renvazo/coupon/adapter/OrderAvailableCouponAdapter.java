/*
 * Binds the coupon list for choosing a coupon on an order, mixing three row kinds from one item
 * list: group title rows, selectable coupon rows and recommended coupon rows. getItemViewType
 * picks the kind for each item, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Selecting a coupon can first show the tip set by setCouponSelectTip.
 * It then rewrites orderSelect across the list and redraws every row.
 */
package com.renvazo.coupon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.coupon.R;
import com.renvazo.coupon.adapter.viewholder.CouponGroupTitleViewHolder;
import com.renvazo.coupon.adapter.viewholder.MyCouponListViewHolder;
import com.renvazo.coupon.adapter.viewholder.OrderCouponRecommendViewHolder;

import java.util.List;

public class OrderAvailableCouponAdapter extends BaseRecyAdapter<MyCouponItem, RecyclerView.ViewHolder> {

    /**
     * These type ids only need to differ from each other and from the -1 returned for out-of-range
     * positions.
     */
    private static final int VIEW_TYPE_TITLE = 17;
    private static final int VIEW_TYPE_AVAILABLE = 18;
    private static final int VIEW_TYPE_RECOMMEND = 19;

    private String couponListType;
    private List<MyCouponItem> myCouponItems;
    // 选择提醒
    private String selectTip;

    public OrderAvailableCouponAdapter(RecyclerView recyclerView, List<MyCouponItem> data, String couponListType) {
        super(recyclerView, data);
        this.myCouponItems = data;
        this.couponListType = couponListType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            return new CouponGroupTitleViewHolder(inflateView(R.layout.view_coupon_group_title, parent));
        } else if (viewType == VIEW_TYPE_AVAILABLE) {
            return new MyCouponListViewHolder(inflateView(R.layout.view_my_coupon_list, parent));
        } else if (viewType == VIEW_TYPE_RECOMMEND) {
            return new OrderCouponRecommendViewHolder(inflateView(R.layout.view_order_coupon_recommend, parent));
        }
        // Unknown types, including -1, get an empty placeholder view built on the application
        // context, so creation never returns null.
        return new BaseViewHolder(new View(BaseApplication.getInstance()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (EmptyUtils.isEmpty(myCouponItems) || position >= myCouponItems.size()) {
            return;
        }
        final MyCouponItem myCouponItem = myCouponItems.get(position);
        // Coupon rows get the list type and the derived disabled flag written onto the item itself
        // before binding.
        if (holder instanceof MyCouponListViewHolder) {
            myCouponItem.status = couponListType;
            myCouponItem.disable = getDisableState();

            MyCouponListViewHolder myCouponListViewHolder = (MyCouponListViewHolder) holder;
            myCouponListViewHolder.setCouponData(myCouponItem, position);
            myCouponListViewHolder.setListener(new MyCouponListViewHolder.OnSelectListener() {
                @Override
                public void onSelect(String couponId) {
                    // With a non-null id and a tip set, the tip is shown once for each item that
                    // matches two tests. Its id must equal the chosen id exactly, case included.
                    // It must also be a shop coupon, or a platform coupon with isShopBear true. A
                    // null id or an empty tip goes straight to the selection refresh.
                    if (couponId != null && !TextUtils.isEmpty(selectTip)) {
                        for (MyCouponItem couponItem : myCouponItems) {
                            if (couponId.equals(couponItem.id)
                                    && (couponItem.isShopCoupon() || (couponItem.isPlatformCoupon() && couponItem.isShopBear()))) {
                                ToastUtil.show(selectTip);
                            }
                        }
                    }

                    refreshSelectState(couponId);
                }

                @Override
                public void onExpand(int pos) {
                    mRecyclerView.smoothScrollToPosition(pos + 1);
                }
            });
        }

        if (holder instanceof CouponGroupTitleViewHolder) {
            CouponGroupTitleViewHolder couponGroupTitleViewHolder = (CouponGroupTitleViewHolder) holder;
            // Title rows show only the item's group description, the same field that made
            // getItemViewType choose them.
            couponGroupTitleViewHolder.setTitleData(myCouponItem.couponGroupDesc);
        }

        if (holder instanceof OrderCouponRecommendViewHolder) {
            OrderCouponRecommendViewHolder orderCouponRecommendViewHolder = (OrderCouponRecommendViewHolder) holder;
            orderCouponRecommendViewHolder.setCouponData(myCouponItem, position);
            orderCouponRecommendViewHolder.setListener(new OrderCouponRecommendViewHolder.OnExpandListener() {
                @Override
                public void onExpand(int pos) {
                    // Uses the same one-past scroll as coupon rows, so the row under the expanded
                    // recommendation comes into view.
                    mRecyclerView.smoothScrollToPosition(pos + 1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (EmptyUtils.isEmpty(myCouponItems) || position >= myCouponItems.size()) {
            return -1;
        }
        MyCouponItem myCouponItem = myCouponItems.get(position);
        // The order of checks matters: an item with a non-empty group description is a title even
        // if it is also a recommendation.
        if (EmptyUtils.isNotEmpty(myCouponItem.couponGroupDesc)) {
            return VIEW_TYPE_TITLE;
        }
        if (myCouponItem.isRecommendCoupon()) {
            return VIEW_TYPE_RECOMMEND;
        }
        return VIEW_TYPE_AVAILABLE;
    }

    @Override
    public int getItemCount() {
        return EmptyUtils.isEmpty(myCouponItems)? 0 : myCouponItems.size();
    }

    private boolean getDisableState() {
        return "EXPIRED".equalsIgnoreCase(couponListType) || "USED".equalsIgnoreCase(couponListType);
    }

    /**
     * Clears every selection for an empty id. Otherwise it marks items whose id matches, ignoring
     * case, then redraws the whole list.
     */
    private void refreshSelectState(String couponId) {
        for (MyCouponItem item : myCouponItems) {
            if (EmptyUtils.isEmpty(couponId)) {
                item.orderSelect = false;
            } else {
                item.orderSelect = couponId.equalsIgnoreCase(item.id);
            }
        }
        notifyDataSetChanged();
    }

    public void setCouponSelectTip(String tip) {
        selectTip = tip;
    }

}
