/*
 * Feeds a RecyclerView from one of two lists, chosen once by the isArtisan flag: order rows from
 * mOrderList or artisan search rows from mArtisanList, followed by a loading footer while needMore
 * is set. getItemCount and getItemViewType decide where the footer sits, onCreateViewHolder picks
 * a holder by view type and flag, and onBindViewHolder fills it and routes row clicks to the
 * OnItemClickListener. setOrderListData and setAritsanListData append a page, set needMore when
 * the page holds 20 items, and refresh the whole list.
 */
package com.renvazo.community.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.ArtisanListItemEntity;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.search.SearchArtisanViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddExtraInfoListAdapter extends BaseRecyAdapter<OrderListItemEntity, BaseViewHolder> {

    /**
     * Used as the context for loading images and for building tag views.
     */
    private Activity mActivity;

    /**
     * The constructor replaces this with the caller's list, so pages appended by setOrderListData
     * land in that same list object.
     */
    public List<OrderListItemEntity> mOrderList = new ArrayList<>();

    public List<SearchArtisanEntity> mArtisanList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private boolean isArtisan = false;
    public interface OnItemClickListener {
        void onOrderItemClick(View view, OrderListItemEntity item, int position);

        void onArtisanItemClick(View view, SearchArtisanEntity item, int position);
    }

    /**
     * Hands the order list and layout id 0 to the base adapter. The artisan list and the mode flag
     * are kept only in this class.
     */
    public AddExtraInfoListAdapter(Activity activity, RecyclerView recyclerView, List<OrderListItemEntity> dataList, List<SearchArtisanEntity> aritsanDataList, boolean isArtisan) {
        super(recyclerView, dataList, 0);
        mActivity = activity;
        mOrderList = dataList;
        mArtisanList = aritsanDataList;
        this.isArtisan = isArtisan;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Adds 10dp above every content row (view type 3) in artisan mode. The footer and
                // all order rows get no top offset.
                if (parent.getAdapter().getItemViewType(position) == 3&&AddExtraInfoListAdapter.this.isArtisan) {
                    outRect.top = Utils.dip2px(10);
                }

            }
        });
    }

    /**
     * View type 1 gives the loading footer. Type 3 gives an artisan search row in artisan mode and
     * an order row otherwise. Any other type falls back to an order row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 1) {
            View view = inflateView(R.layout.list_footer_loading, parent);
            holder = new FooterLoadingViewHolder(view);
        }else if(viewType == 3){
            if(isArtisan){
                View view = inflateView(parent,R.layout.item_search_artisan_layout);
                holder = new SearchArtisanViewHolder(view);
            }else{
                View view = inflateView(parent, R.layout.link_order_list_item_view);
                holder = new OrderListItemViewHolder(view);
            }
        } else {
            View view = inflateView(parent, R.layout.link_order_list_item_view);
            holder = new OrderListItemViewHolder(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        // The click handler captures the bound position and reads the list again at that index.
        // Footer holders match neither branch and are left untouched.
        if (viewHolder instanceof OrderListItemViewHolder) {
            OrderListItemViewHolder holder = (OrderListItemViewHolder) viewHolder;
            holder.setData(mOrderList.get(position));
            holder.rootLY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onOrderItemClick(v,mOrderList.get(position),position);
                    }
                }
            });
        }else if(viewHolder instanceof SearchArtisanViewHolder){
            SearchArtisanViewHolder holder = (SearchArtisanViewHolder) viewHolder;
            // The last flag is true only for the final artisan, for example position 19 of a
            // 20-item list.
            holder.setData(mActivity,mArtisanList.get(position), position,position == mArtisanList.size() - 1);
            holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onArtisanItemClick(v,mArtisanList.get(position),position);
                    }
                }
            });
        }

    }

    /**
     * An empty or null list yields 0, so no footer appears even while needMore is set. Otherwise
     * the footer adds one: 20 artisans with needMore give 21 items, with index 20 as the footer.
     */
    @Override
    public int getItemCount() {
        if(isArtisan){
            if(mArtisanList == null || mArtisanList.size() <= 0){
                return 0;
            }else{
                return needMore ? mArtisanList.size() + 1 : mArtisanList.size();
            }
        }else{
            if(mOrderList == null || mOrderList.size() <= 0){
                return 0;
            }else{
                return needMore ? mOrderList.size() + 1 : mOrderList.size();
            }
        }

    }

    /**
     * A position is the footer (type 1) only when it is the index just past the active list's end
     * and needMore is true. Every other position is a content row (type 3). With 20 orders and
     * needMore, position 20 returns 1 and positions 0–19 return 3.
     */
    @Override
    public int getItemViewType(int position) {
        if(isArtisan){
            if(needMore){
                if(position == mArtisanList.size()){
                    return 1;
                }
            }
        }else{
            if(needMore){
                if(position == mOrderList.size()){
                    return 1;
                }
            }
        }
        return 3;
    }

    /**
     * Clears loading and needMore first, then appends the page. A page of exactly 20 sets
     * needMore, so the footer shows. A page of 13 items, or an empty or null page, leaves needMore
     * false, which hides the footer. The whole list is redrawn either way.
     */
    public void setOrderListData(List<OrderListItemEntity> dataList) {
        loading = false;
        needMore = false;
        if (dataList == null || dataList.isEmpty()) {

        } else {
            if (dataList.size() == 20) {
                needMore = true;
            }
            this.mOrderList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Applies the same paging rule as setOrderListData to the artisan list: exactly 20 items keep
     * the footer, and any other count ends paging.
     */
    public void setAritsanListData(List<SearchArtisanEntity> dataList) {
        loading = false;
        needMore = false;
        if (dataList == null || dataList.isEmpty()) {

        } else {
            if (dataList.size() == 20) {
                needMore = true;
            }
            this.mArtisanList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Order row. Its fields are filled by the matching _ViewBinding class.
     */
    public class OrderListItemViewHolder extends BaseViewHolder {
        @BindView(R.id.root_view)
        RelativeLayout rootLY;
        @BindView(R.id.artisan_name)
        TextView artisanName;//技师名称

        @BindView(R.id.order_product_image)
        ImageView productImage;//商品头像

        @BindView(R.id.order_product_name)
        TextView productName;

        @BindView(R.id.order_product_price)
        TextView productPrice; //单个商品价格

        @BindView(R.id.order_product_num)
        TextView productNum; //商品数量

        @BindView(R.id.order_product_pay_money)
        TextView productMoney;//商品总额

        @BindView(R.id.order_product_pay_desc)
        TextView productMoneyDesc;


        public OrderListItemViewHolder(View convertView) {
            super(convertView);
        }

        /**
         * Reads the entity's nested artisan and product records. The pay description gets a
         * full-width colon appended and the quantity gets an "x " prefix, so a productSum of 3
         * shows as "x 3".
         */
        public void setData(OrderListItemEntity data) {
            artisanName.setText(data.artisan.artisanName);

            //头像
            HImageLoader.load(mActivity, NetUtils.urlString(data.product.productCover, productImage), productImage);

            //商品名称
            productName.setText(data.product.productName);

            //商品价格
            productPrice.setText(data.product.productPrice);

            //实际支付金额
            productMoney.setText(data.realPayText);

            productMoneyDesc.setText(data.realPayDesc + "：");

            productNum.setText("x "+data.product.productSum);
        }
    }

    /**
     * Artisan row with an avatar, nickname, satisfaction, like count and a row of label tags.
     */
    public class ArtisanListItemViewHolder extends BaseViewHolder {

        @BindView(R.id.root_view)
        RelativeLayout rootLY;

        @BindView(R.id.order_artisan_avatar)
        ImageView artisanAvatar;//技师头像

        @BindView(R.id.order_artisan_nick)
        TextView nick;//技师名称

        @BindView(R.id.order_artisan_satisfaction)
        TextView satisfa;

        @BindView(R.id.order_artisan_like_count)
        TextView likeCount;

        @BindView(R.id.order_artisan_tags)
        LinearLayout tagsView;


        public ArtisanListItemViewHolder(View convertView) {
            super(convertView);
        }

        /**
         * A null entity returns at once and leaves the row showing whatever it held before.
         */
        public void setData(ArtisanListItemEntity.ArtisanListItemModel entity) {
            if (entity == null) return;

            HImageLoader.loadCircle(mActivity,NetUtils.urlString(entity.avatar,artisanAvatar), R.drawable.img_head_default, artisanAvatar);
            nick.setText(entity.nick);
            satisfa.setText(entity.satisfyPercent);
            likeCount.setText(entity.favCount);

            //标签
            tagsView.removeAllViews();
            // The tag row is emptied just above, so labels from a recycled row never pile up. A
            // null label list leaves the row empty.
            if(entity.labels != null){
                int i= 0 ;
                for(String lable:entity.labels){
                    TextView tag = new TextView(mActivity);
                    tag.setText(lable);
                    tag.setTextSize(11);
                    // Labels alternate colours by index: 0, 2 and 4 use the cl_c3902c pair, and 1,
                    // 3 and 5 use the red pair.
                    if(i%2 == 0){
                        tag.setBackgroundColor(mActivity.getResources().getColor(R.color.cl_10_c3902c));
                        tag.setTextColor(mActivity.getResources().getColor(R.color.cl_c3902c));
                    }else{
                        tag.setBackgroundColor(mActivity.getResources().getColor(R.color.cl_10_f23030));
                        tag.setTextColor(mActivity.getResources().getColor(R.color.cl_price_red));
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                            .LayoutParams.WRAP_CONTENT);
                    // Leaves a 5dp gap after each tag, with 4dp side padding and 2dp vertical
                    // padding inside it.
                    params.setMargins(0, 0, Utils.dip2px(5), 0);
                    tag.setPadding(Utils.dip2px(4),Utils.dip2px(2),Utils.dip2px(4),Utils.dip2px(2));
                    tagsView.addView(tag, params);
                    i++;
                }
            }
        }
    }


    /**
     * May be set at any time, because the click handlers read this field when the click happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }




}
