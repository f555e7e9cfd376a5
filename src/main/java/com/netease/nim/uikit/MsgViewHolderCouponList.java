/*
 * Renders a chat message whose attachment carries a JSON array of coupons, either as a two-column
 * grid of coupon cards or, when the array is empty, as a shop card with a fixed prompt. Binding
 * parses the attachment's listJson with Gson on every bind, copies the result into the holder's
 * own list and installs a fresh inner adapter over that list. Coupon rows show the integer part of
 * the price and an expiry line. Taps on a coupon or on the empty card go to the HLJIMManager
 * callback only when one is set.
 */
package com.netease.nim.uikit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgViewHolderCouponList extends MsgViewHolderBase {
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected View title;
    /**
     * Owned by the holder and handed to each new adapter by reference, so it is refilled with
     * clear and addAll rather than replaced.
     */
    private List<ArtisanCoupon> data = new ArrayList<>();
    private CouponListAdapter couponListAdapter;

    public MsgViewHolderCouponList(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_coupon_list_view;
    }

    @Override
    protected void inflateContentView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_card);
        title = findViewById(R.id.msg_title);
    }

    /**
     * Both flags go to MsgViewHolderBase: this card is treated as a middle item and drawn without
     * a head image.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {
        updateCouponList();
    }

    /**
     * Several cases return before any visibility change and leave every view untouched: a missing
     * attachment, an empty listJson, or JSON that parses to null (the literal null).
     */
    private void updateCouponList() {
        CouponListAttachment attachment = (CouponListAttachment) message.getAttachment();
        if(attachment == null || StringUtil.isEmpty(attachment.listJson)){
            return;
        }
        String json = attachment.listJson;
        if (json == null) return;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ArtisanCoupon objects instead of untyped maps.
        List<ArtisanCoupon> list = new Gson().fromJson(json, new TypeToken<List<ArtisanCoupon>>() {
        }.getType());
        if (list == null) return;
        // An empty array swaps the grid and title for the empty card, and its image and text are
        // set here rather than taken from the attachment.
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            ImageView bgView = (ImageView) emptyView.findViewById(R.id.image);
            HImageLoader.loadCircle(context,R.drawable.ic_launcher, bgView);
            TextView textView = (TextView) emptyView.findViewById(R.id.intro_text);
            textView.setText("店铺暂未设置优惠券，欢迎进店逛逛");
            // Tapping the empty card reports the message through avatarClick, guarded by a null
            // check because imCallBack may be unset.
            emptyView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HLJIMManager.manager().imCallBack != null) {
                        HLJIMManager.manager().imCallBack.avatarClick(context, message);
                    }
                }
            }));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            // Clearing and refilling before the adapter is constructed means the adapter sees
            // exactly the parsed list, so for three coupons getItemCount returns 3.
            data.clear();
            data.addAll(list);
            couponListAdapter = new CouponListAdapter(data);
            recyclerView.setAdapter(couponListAdapter);
            // Two spans per row, so three coupons fill one full row and half of a second.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            couponListAdapter.notifyDataSetChanged();
            // Only this branch widens root_view to BaseApplication.width less 30dp; the empty-card
            // branch leaves its width as laid out.
            View view = findViewById(R.id.root_view);
            if (view != null) {
                ViewGroup.LayoutParams vp = view.getLayoutParams();
                vp.width = BaseApplication.width - Utils.dip2px(30);
                view.setLayoutParams(vp);
            }
        }
    }

    private class CouponListViewHolder extends RecyclerView.ViewHolder {
        TextView couponPrice;
        TextView couponEnddate;

        public CouponListViewHolder(View itemView) {
            super(itemView);
            couponPrice = itemView.findViewById(R.id.coupon_price);
            couponEnddate = itemView.findViewById(R.id.coupon_enddate);
        }
    }

    private View inflateView(ViewGroup parent, @LayoutRes int resource) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    /**
     * The item count equals the list size, and for a non-empty list every position reports
     * COUPON_TYPE, so onCreateViewHolder inflates the coupon item layout.
     */
    private class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ArtisanCoupon> dataSource;

        private int EMPTY_TYPE = 1;
        private int COUPON_TYPE = 2;

        public CouponListAdapter(List<ArtisanCoupon> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == COUPON_TYPE) {
                return new CouponListViewHolder(inflateView(parent, R.layout.im_coupon_list_item_view));
            }
            return new EmptyListViewHolder(inflateView(parent, R.layout.im_empty_list_view));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            // Positions at or past the list size bind nothing.
            if (position >= dataSource.size()) return;
            if (holder instanceof CouponListViewHolder) {
                final ArtisanCoupon artisanCoupon = dataSource.get(position);
                CouponListViewHolder couponListViewHolder = (CouponListViewHolder) holder;
                couponListViewHolder.couponPrice.setText(getPriceText(artisanCoupon.couponPrice));
                couponListViewHolder.couponEnddate.setText("有效期至" + artisanCoupon.useOverDate);
                // The listener captures this position's coupon, so a tap passes that coupon's
                // couponId to couponMessageReceiveClick.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HLJIMManager.manager().imCallBack != null) {
                            HLJIMManager.manager().imCallBack.couponMessageReceiveClick(artisanCoupon.couponId);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (dataSource.size() == 0) return EMPTY_TYPE;
            return COUPON_TYPE;
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    /**
     * Keeps the text before the first dot, so "20.50" yields "20" and "15" yields "15". A lone "."
     * splits to an empty array, so the original string is returned.
     */
    private String getPriceText(String couponPrice) {
        String[] prices = couponPrice.split("\\.");
        if (prices.length > 0) {
            return prices[0];
        }
        return couponPrice;
    }
}
