/*
 * Feeds a grid RecyclerView with order rows, or with service rows when there are no orders. When
 * both lists are empty, it shows an empty notice followed by a header, recommended product tiles
 * and a footer. getItemCount and getItemViewType derive the row layout from the three lists, the
 * inherited needMore flag and the isBottom option. onCreateViewHolder builds a holder per type,
 * and onBindViewHolder fills it and wires taps to the item, artisan and operator listeners. Each
 * set*Data method appends one page, resets loading and needMore, and calls notifyDataSetChanged,
 * so counts and types are recomputed from the lists.
 */
package cn.cyrilin.order.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.my.adapter.BaseRecyAdapter;
import cn.cyrilin.my.model.GuessLikeData;
import cn.cyrilin.order.model.ArtisanData;
import cn.cyrilin.order.model.OrderItemData;
import cn.cyrilin.order.model.ProductData;
import cn.cyrilin.order.model.ServiceItem;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.order.widgets.OrderOperateView;
import cn.cyrilin.order.widgets.ServiceOperateView;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.renvazo.widget.data.model.ThwartContent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orhanobut.logger.Logger;

import java.util.List;

public class OrdersNewAdapter extends BaseRecyAdapter<OrderItemData, RecyclerView.ViewHolder> {
    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder;
     * the bottom spacer uses the bare code 7, which falls between PRODUCT_FOOTER and SERVICE_ITEM.
     */
    private static final int ORDER_ITEM_TYPE = 1;
    private static final int FOOTER_ITEM_TYPE = 2;
    private static final int EMPTY_ITEM_TYPE = 3;
    private static final int PRODUCT_ITEM_TYPE = 4;
    private static final int PRODUCT_HEADER = 5;
    private static final int PRODUCT_FOOTER = 6;
    private static final int SERVICE_ITEM =8;
    /**
     * This is the same list object handed to the base class; setOrderData appends to it, so the
     * list passed in must be mutable.
     */
    private final List<OrderItemData> mOrdersData;
    /**
     * Service rows are used only when mOrdersData is null or empty; setServiceData appends to this
     * list.
     */
    private final List<ServiceItem> mServices;
    /**
     * Recommended products are shown only when both the order and service lists are empty;
     * setProductData appends to this list.
     */
    private List<ThwartContent> mProducts;
    private Activity mContext;
    private OnArtisanClickListener mOnArtisanClickListener;
    private OrderOperatorListener mOrderOperatorListener;
    /**
     * When true, every row count gains one trailing spacer row of view type 7, placed after the
     * footer.
     */
    private boolean isBottom=false;
    public OrdersNewAdapter(Activity activity, RecyclerView recyclerView, List<OrderItemData> data,List<ServiceItem> serviceData,List<ThwartContent> products,boolean isBottom) {
        super(recyclerView,data,0);
        mContext = activity;
        mOrdersData = data;
        mProducts=products;
        this.isBottom=isBottom;
        mServices=serviceData;
        // The RecyclerView must already have a GridLayoutManager set, or this cast fails. The
        // lookup gives product tiles one span and every other row type two spans.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case PRODUCT_ITEM_TYPE:
                        return 1;
                }
                return 2;
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall into the default branch together with ORDER_ITEM_TYPE and get an
        // order row.
        RecyclerView.ViewHolder vh = null;
        switch (viewType){
            case ORDER_ITEM_TYPE:
            default:
                vh = new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false));
                break;

            case FOOTER_ITEM_TYPE:
                vh = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_loading, parent, false));
                break;

            case EMPTY_ITEM_TYPE:
                vh = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_empty, parent, false));
                break;
            case PRODUCT_ITEM_TYPE:
                vh = new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_thwart_product_item_onelineartisan, parent, false));
                break;
            case PRODUCT_HEADER:
                vh = new RecommendForUViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guess_like_header, parent, false));
                break;
            case PRODUCT_FOOTER:
                vh = new FooterGuessViewHolder(LayoutInflater.from(parent.getContext()).inflate( R.layout.view_guess_like_footer, parent, false));
                break;
            case 7:
                // bottom spacer
                vh=new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate( R.layout.view_space_footer, parent, false));
                break;
            case SERVICE_ITEM:
                // Services reuse the order row layout; ServiceViewHolder hides the order operate
                // view and shows the service one inside it.
                vh = new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;

        // With no orders and no services, the list is either the product block or a lone empty
        // row.
        if ((mOrdersData == null || mOrdersData.isEmpty())&&(mServices==null||mServices.isEmpty())) {

            if (mProducts != null && !mProducts.isEmpty()) {
                // The three extra rows are the empty view at position 0, the header at 1 and the
                // footer at the end. For example, 6 products with isBottom give 6 + 3 + 1 = 10
                // rows.
                itemCount += mProducts.size() + 1 +1+1;
                if (isBottom){
                    itemCount++;
                }
            } else {
                // only the empty view
                itemCount = 1;
            }
            return itemCount;

        }

        // needMore comes from the base class and is set by whichever setter ran last, so one flag
        // decides the loading footer for orders, services and products alike.
        if (needMore) {
            // Orders take priority and services are counted only when the order list is null or
            // empty, which matches getItemViewType and onBindViewHolder. For example, 20 orders
            // with needMore and isBottom give 20 + 1 + 1 = 22 rows.
            if(mOrdersData!=null&&!mOrdersData.isEmpty()){
                itemCount += mOrdersData.size() + 1;
                if (isBottom){
                    itemCount++;
                }
                return itemCount;
            }else {
                itemCount += mServices.size() + 1;
                if (isBottom){
                    itemCount++;
                }
                return itemCount;
            }

        } else {
            if(mOrdersData!=null&&!mOrdersData.isEmpty()){
                itemCount += mOrdersData.size();
                if (isBottom){
                    itemCount++;
                }
                return itemCount;
            }else {
                itemCount += mServices.size();
                if (isBottom){
                    itemCount++;
                }
                return itemCount;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The empty type is the default: position 0 keeps it in the product block, and it is the
        // only row when there are no products.
        int type = EMPTY_ITEM_TYPE;
        if ((mOrdersData == null || mOrdersData.isEmpty())&&(mServices==null||mServices.isEmpty())) {
            if (position != 0 && mProducts != null && !mProducts.isEmpty()) {
                if (position == 1) {
                    type = PRODUCT_HEADER;
                } else if (needMore && position == getItemCount() - 1-(isBottom?1:0)) {
                    type = FOOTER_ITEM_TYPE;
                } else if (!needMore && position == getItemCount() - 1-(isBottom?1:0)) {
                    type = PRODUCT_FOOTER;
                } else if (isBottom&&position==getItemCount()-1){
                    type=7;
                } else {
                    type = PRODUCT_ITEM_TYPE;
                }
            }
            return type;
        }

        // Orders and services follow the same footer rule. With 20 orders, needMore and isBottom,
        // positions 0 to 19 are data rows, 20 is the loading footer and 21 the spacer.
        if (needMore && position == getItemCount() - 1-(isBottom?1:0)) {
            type = FOOTER_ITEM_TYPE;
        }else if (isBottom&&position==getItemCount()-1){
            type=7;
        } else {
            // Every remaining position is a data row, and its position equals its list index
            // because nothing comes before the rows.
            if(mOrdersData!=null&&!mOrdersData.isEmpty()){
                type = ORDER_ITEM_TYPE;
            }else {
                type=SERVICE_ITEM;
            }

        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows only have their containers made visible, while the empty row gets its
        // image and its no-orders message.
        if (holder instanceof SpaceViewHolder){
            SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
            spaceViewHolder.lyContent.setVisibility(View.VISIBLE);
        }else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.layoutFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).setViewData(R.drawable.img_lost_noorder, "还没有相关订单哦");
        } else if (holder instanceof RecommendForUViewHolder) {
            RecommendForUViewHolder orderHeaderView = (RecommendForUViewHolder) holder;
            orderHeaderView.lyHeader.setVisibility(View.VISIBLE);
        } else if (holder instanceof FooterGuessViewHolder) {
            FooterGuessViewHolder orderFooterViewHolder = (FooterGuessViewHolder) holder;
            orderFooterViewHolder.lyFooter.setVisibility(View.VISIBLE);
        }else if (holder instanceof ServiceViewHolder){
            final ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
            // The position indexes mServices directly because service rows start at 0. Listeners
            // receive the position captured at bind time.
            final ServiceItem serviceItem = mServices.get(position);
            serviceViewHolder.setServiceData(serviceItem, position);
            serviceViewHolder.lyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click handler is bracketed by the trace engine's enter and exit calls.
                    // The item listener is inherited from the base class and is skipped when
                    // unset.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(serviceItem, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            serviceViewHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mOnArtisanClickListener != null) {
                        // Service rows pass serviceSeq as the third argument, where order rows
                        // pass orderSeq.
                        mOnArtisanClickListener.onClick(serviceItem.artisan, position,serviceItem.serviceSeq);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }else if (holder instanceof OrderViewHolder) {
            final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            final OrderItemData orderListData = mOrdersData.get(position);
            orderViewHolder.setData(orderListData);
            orderViewHolder.lyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(orderListData, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            orderViewHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mOnArtisanClickListener != null) {
                        mOnArtisanClickListener.onClick(orderListData.artisan, position,orderListData.orderSeq);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        } else if (holder instanceof ProductViewHolder) {
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Subtracting 2 skips the empty row and the header, so position 2 maps to the first
            // product.
            final ThwartContent likeEntry = mProducts.get(position - 2);
            productViewHolder.setViewData(likeEntry);
            productViewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(likeEntry, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public void setOrderOperatorListener(OrderOperatorListener orderOperatorListener) {
        mOrderOperatorListener = orderOperatorListener;
    }

    public void setOrderData(List<OrderItemData> data) {
        // Both flags are cleared before the page is examined, so a null or empty page ends paging
        // but still refreshes the list.
        loading = false;
        needMore = false;
        if (data != null && !data.isEmpty()) {
            // Only a page of exactly 20 items means more may follow: 20 turns the footer on, while
            // 19 does not.
            if (data.size() == 20) {
                needMore = true;
            }
            mOrdersData.addAll(data);

        }
        notifyDataSetChanged();
    }

    public void setProductData(GuessLikeData data) {
        loading = false;
        needMore = false;
        // Here the more flag comes from the response itself rather than from the page size;
        // mProducts must be non-null for the append to work.
        if (data != null && data.resultList != null && !data.resultList.isEmpty()) {
            needMore = data.hasMore();
            mProducts.addAll(data.resultList);
        }
        notifyDataSetChanged();
    }

    public void setServiceData(List<ServiceItem> serviceItems){
        loading = false;
        needMore = false;
        if (serviceItems != null && !serviceItems.isEmpty()){
            // Uses the same 20-item page rule as setOrderData.
            if (serviceItems.size()==20){
                needMore=true;
            }
            mServices.addAll(serviceItems);
        }
        notifyDataSetChanged();
    }


    public void setOnArtisanClickListener(OnArtisanClickListener onArtisanClickListener) {
        mOnArtisanClickListener = onArtisanClickListener;
    }

    /**
     * Receives the artisan, the bound position and the sequence number of the order or service
     * whose name was tapped.
     */
    public interface OnArtisanClickListener {
        void onClick(ArtisanData artisan, int position,String orderNumber);
    }

    /**
     * Holds the views of one order row. The constructor fills the fields through the view binder,
     * and setData writes an order into them.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.txtProductMarketPrice)
        TextView txtProductMarketPrice;
        @Bind(R.id.chosen_product_count)
        TextView chosenProductCount;
        @Bind(R.id.recent_tag)
        TextView recentTag;
        @Bind(R.id.operateView)
        OrderOperateView operateView;
        @Bind(R.id.service_operate_View)
        ServiceOperateView serviceOperateView;
        @Bind(R.id.layoutItem)
        LinearLayout layoutItem;
        @Bind(R.id.ly_content)
        LinearLayout lyContent;
        @Bind(R.id.txtUserName)
        TextView txtUserName;
        @Bind(R.id.txtStatus)
        TextView txtStatus;
        @Bind(R.id.imgProduct)
        ImageView imgProduct;
        @Bind(R.id.txtProductName)
        TextView txtProductName;
        @Bind(R.id.txtProductPrice)
        TextView txtProductPrice;
        @Bind(R.id.tv_reserve_time)
        TextView tvReserveTime;
        @Bind(R.id.txtProductAddress)
        TextView txtProductAddress;
        @Bind(R.id.biaoqian)
        TextView biaoqian;
        @Bind(R.id.tv_extra_free_label)
        TextView tvExtraFreeLabel;
        @Bind(R.id.txtExtraPrice)
        TextView txtExtraPrice;
        @Bind(R.id.tv_order_price_title)
        TextView tvOrderPriceTitle;
        @Bind(R.id.txtPrice)
        TextView txtPrice;
        @Bind(R.id.tv_completed_times)
        TextView tvCompletedTimes;
        @Bind(R.id.iv_order_q)
        ImageView ivOrderQ;
        @Bind(R.id.tv_order_seq)
        TextView tvOrderSeq;
        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(final OrderItemData order) {
            // The listener captures this order, so a delete tap reports the order most recently
            // bound to this holder.
            OrderOperateView.OnOperateBtnClickListener mOnOperateBtnClickListener = new OrderOperateView.OnOperateBtnClickListener() {
                @Override
                public void onDeleteOrder() {
                    if (mOrderOperatorListener != null) {
                        mOrderOperatorListener.onDeleted(order);
                    }
                }

            };
            operateView.setOnOperateBtnClickListener(mOnOperateBtnClickListener);
            txtStatus.setText(OrderUtils.getOrderTypeDesc(order.status));
            if (order.product != null) {
                // Shows x followed by the quantity, for example x2, and is blank when the order
                // has no product.
                chosenProductCount.setText("x" + order.product.productQuantity);
            } else {
                chosenProductCount.setText("");
            }
            setUserName(order.product, order.artisan);
            setProductInfo(order.product, order.isPinTuan());
            setPriceTitle(order.payStatus);
            txtPrice.setText(Utils.getAutoFormatPrice(order.orderPrice, 11, 16,11));
            setExtraFee(order.extraFeePrice);
            // The completed-times text appears only for a positive finishCount; for example, 3
            // inserts 3 into the text, while zero or a negative value hides the view.
            if (order.finishCount>0){
                tvCompletedTimes.setVisibility(View.VISIBLE);
                tvCompletedTimes.setText("已完成"+order.finishCount+"次");
            }else {
                tvCompletedTimes.setVisibility(View.GONE);
            }
            setDebugInfo(order);
            // Only serviceInfoTag 1 shows the recent tag.
            if (order.serviceInfoTag==1){
                recentTag.setVisibility(View.VISIBLE);
            }else {
                recentTag.setVisibility(View.GONE);
            }
            // The reserve deadline text, rendered as HTML, is used only when all four hold: a
            // delayed reservation exists, orderTimeType is 2, no time is reserved yet, and the end
            // time is non-empty. Otherwise the service-time label is followed by reserveTime.
            if (order.delayedReserve != null && order.orderTimeType == 2 && !order.delayedReserve.hasReservedTime && !StringUtil.isEmpty(order.delayedReserve.reserveEndTime)) {
                tvReserveTime.setText(Html.fromHtml(order.delayedReserve.reserveEndTimeDesc));
            } else {
                tvReserveTime.setText(mContext.getResources().getString(R.string.service_time) + order.reserveTime);
            }
            // A null or empty address leaves only the label.
            txtProductAddress.setText("服务地址：" + (StringUtil.isEmpty(order.address) ? "" : order.address));
            // The operate view receives the order last, after its listener was attached above.
            operateView.initUI(mContext, order);

        }

        /**
         * An extra fee of exactly zero hides both the label and the amount; any other value,
         * negative included, shows them.
         */
        protected void setExtraFee(double extraFeePrice) {
            if (extraFeePrice == 0) {
                tvExtraFreeLabel.setVisibility(View.GONE);
                txtExtraPrice.setVisibility(View.GONE);
            } else {
                tvExtraFreeLabel.setVisibility(View.VISIBLE);
                txtExtraPrice.setVisibility(View.VISIBLE);
                txtExtraPrice.setText((Utils.getAutoFormatPrice(Double.valueOf(extraFeePrice),true, 11, 11,11)));
            }
        }

        /**
         * Both product and artisan are needed, and if either is missing the name is blanked.
         * Category tag_wei_zheng picks the doctor prefix, and any other category gets the artisan
         * prefix.
         */
        protected void setUserName(ProductData product,ArtisanData artisan) {
            if (artisan != null && product != null) {
                if ("tag_wei_zheng".equals(product.category)) {
                    txtUserName.setText(mContext.getString(R.string.order_doctor) + artisan.artisanName);
                } else {
                    txtUserName.setText(mContext.getString(R.string.order_artisan) + artisan.artisanName);
                }
            } else {
                txtUserName.setText("");
            }
        }

        /**
         * A null product returns at once, leaving the image, tag, name and price views unchanged.
         */
        protected void setProductInfo(ProductData product,boolean pinTuan) {
            if (product == null) {
                return;
            }
            // Any exception from starting the image load is logged, so the rest of the row still
            // binds.
            try {
                Glide.with(mContext).load(NetUtils.urlString(product.productCover, imgProduct)).placeholder(R.drawable.img_lose_works)
                        .error(R.drawable.default_empty_product_image).into(imgProduct);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            // serviceMode must be non-null here; only "1", in any case, shows the biaoqian label.
            if (product.serviceMode.equalsIgnoreCase("1")) {
                biaoqian.setVisibility(View.VISIBLE);
            } else {
                biaoqian.setVisibility(View.GONE);
            }
            if (pinTuan) {
                // The name is prefixed with a placeholder, and its first nine characters, the
                // length of [pintuan], are replaced by the tag image. The following space keeps a
                // gap before the name; for example, "Massage" becomes the image, a space, then
                // "Massage".
                SpannableString ss = new SpannableString("[pintuan] " + product.productName);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.pt_tag_pintuan);
                // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic
                // size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, 0, "[pintuan]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                txtProductName.setText(ss);
            }else {
                txtProductName.setText(product.productName);
            }

            txtProductPrice.setText((Utils.getAutoFormatPrice(Double.valueOf(product.productTradePrice).doubleValue(), 11, 14,14)));

        }

        /**
         * Strikes through the whole string, so an empty string gets an empty span; marketPrice
         * must be non-null.
         */
        protected void setMarketPrice(String marketPrice) {
            SpannableString sp = new SpannableString(marketPrice);
            sp.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtProductMarketPrice.setText(sp);
        }

        /**
         * Always hides the sequence view and never reads the order argument.
         */
        protected void setDebugInfo(OrderItemData order) {
            tvOrderSeq.setVisibility(View.GONE);
        }

        /**
         * Only payStatus "0" gets the amount-due title; null, empty or any other value gets the
         * amount-paid title.
         */
        protected void setPriceTitle(String payStatus) {
            if (!StringUtil.isEmpty(payStatus) && payStatus.equals("0")) {
                tvOrderPriceTitle.setText("需付款：");
            } else {
                tvOrderPriceTitle.setText("实付款：");
            }
        }
    }

    /**
     * This is the loading footer row; onBindViewHolder only makes layoutFooter visible.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.progressBar01)
        ProgressBar progressBar01;
        @Bind(R.id.txtProgressName)
        TextView txtProgressName;
        @Bind(R.id.layout_footer)
        LinearLayout layoutFooter;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shows a dialog titled by the string resource error, with a single confirm button and no
     * callback.
     */
    private void alertDialog(final  int error) {
        new MaterialDialog.Builder(mContext)
                .title(error)
                .positiveText(R.string.ensure)
                .positiveColor(mContext.getResources().getColor(R.color.dialog_color))
                .negativeColor(mContext.getResources().getColor(R.color.dialog_color))
                .callback(null)
                .show();
    }

    /**
     * A service row built on the order row's views and helper methods; setServiceData fills them
     * from a ServiceItem.
     */
    private class ServiceViewHolder extends OrderViewHolder {
        public ServiceViewHolder (View view) {
            super(view);
            ButterKnife.bind (view);
        }
        public void setServiceData(final ServiceItem order,final int position) {
            // Finish and both reserve-time actions report the bind-time position, while delete
            // reports the service item itself. Modify and submit both call onSubmitReserveTime.
            ServiceOperateView.OnOperateServiceClickListener mOnOperateBtnClickListener = new ServiceOperateView.OnOperateServiceClickListener() {

                @Override
                public void onFinishOrder() {
                    if (mOrderOperatorListener != null) {
                        mOrderOperatorListener.finishOrder(position);
                    }
                }
                @Override
                public void onDeleteOrder() {
                    if (mOrderOperatorListener != null) {
                        mOrderOperatorListener.onDeleted(order);
                    }
                }

                @Override
                public void onSubmitReserveTime() {
                    if (mOrderOperatorListener != null) {
                        mOrderOperatorListener.onSubmitReserveTime(position);
                    }

                }

                @Override
                public void onModifyReserveTime() {
                    if (mOrderOperatorListener != null) {
                        mOrderOperatorListener.onSubmitReserveTime(position);
                    }

                }

            };
            // The shared layout holds both operate views, so the order one is hidden and the
            // service one shown.
            operateView.setVisibility(View.GONE);
            serviceOperateView.setVisibility(View.VISIBLE);
            serviceOperateView.setOnOperateBtnClickListener(mOnOperateBtnClickListener);
            // A non-empty refund description replaces the normal service status text.
            if (order.refund != null && order.refund.refundStatusDesc != null && StringUtil.isNotEmpty(order.refund.refundStatusDesc)) {
                txtStatus.setText(order.refund.refundStatusDesc);
            } else {
                txtStatus.setText(OrderUtils.getServiceTypeDesc(order));
            }
            setUserName(order.product, order.artisan);
            setProductInfo(order.product, order.isPinTuan());
            setPriceTitle(order.payStatus);
            txtPrice.setText(Utils.getAutoFormatPrice(order.servicePrice, 11, 16,11));
            setExtraFee(order.extraFeePrice);
            // The completed-times view is never shown for services.
            tvCompletedTimes.setVisibility(View.GONE);
            setDebugInfo(order);
            if (order.delayedReserve != null && order.orderTimeType == 2 && !order.delayedReserve.hasReservedTime && !StringUtil.isEmpty(order.delayedReserve.reserveEndTime)) {
                tvReserveTime.setText(Html.fromHtml(order.delayedReserve.reserveEndTimeDesc));
            } else {
                tvReserveTime.setText(mContext.getResources().getString(R.string.service_time) + order.reserveTime);
            }
            txtProductAddress.setText("服务地址：" + order.serviceAddress);
            // The question icon is hidden first because holders are reused. It is shown only when
            // the service can be commented on or has status "20", and the quantity is above 1;
            // status 20 with quantity 3 shows it, quantity 1 does not. status must be non-null
            // when commenting is not allowed.
            ivOrderQ.setVisibility(View.GONE);
            if ((order.commentInfo !=null && order.commentInfo.canComment)||order.status.equals("20")) {
                if (order.product!=null&&order.product.productQuantity>1){
                    ivOrderQ.setVisibility(View.VISIBLE);
                    ivOrderQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            alertDialog(R.string.tip_service);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
            // The service operate view receives the item last, after its listener was set.
            serviceOperateView.initUI(mContext, order);
        }
    }
}
