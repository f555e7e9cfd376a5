/*
 * Drives a two-column RecyclerView grid for an order list. An optional top row (the "magic" row)
 * is filled from widgets, an artisan show entry or comment-tip data. Below it come order rows or
 * service rows, or, when both lists are empty, an empty-state row followed by a
 * recommended-product grid. getItemCount and getItemViewType derive each row's kind from the same
 * state: the top row, which list has data, the inherited needMore flag and isBottom.
 * onBindViewHolder and the item decoration undo those offsets to index into mOrdersData, mServices
 * or mProducts, so all of them must change together. Setters append pages or swap top-row sources
 * and then call notifyDataSetChanged, because any of them can shift every position.
 */
package com.renvazo.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.model.ArtisanData;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.order.model.BaseOrderEntity;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ProductData;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.order.R;
import com.renvazo.order.adapter.viewholder.MagicViewHolder;
import com.renvazo.order.adapter.viewholder.OrderListCommentViewHolder;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CommentListTipData;
import com.renvazo.order.impl.OperateListener;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;

import java.util.List;
import java.util.Map;

/**
 * Positions are laid out as: optional magic row at 0, then the content rows, then an optional
 * loading footer, then an optional bottom spacer (view type 7) when isBottom is true.
 */
public class OrdersAdapter extends BaseRecyAdapter<NewOrderListModel, RecyclerView.ViewHolder> {

    /**
     * Full-width row bound to one entry of mOrdersData; this is also the fallback for unknown view
     * types.
     */
    private static final int ORDER_ITEM_TYPE = 1;

    /**
     * Full-width loading row; it takes the slot before the spacer while the inherited needMore
     * flag is set.
     */
    private static final int FOOTER_LOADING_TYPE = 2;

    /**
     * Full-width empty-state row shown when there are no orders and no services.
     */
    private static final int EMPTY_ITEM_TYPE = 3;

    /**
     * Recommended product cell; it is the only type that spans one column, so products sit two per
     * row.
     */
    private static final int PRODUCT_ITEM_TYPE = 4;

    /**
     * Full-width header placed right after the empty-state row, above the product grid.
     */
    private static final int PRODUCT_HEADER = 5;

    /**
     * Full-width footer closing the product grid when no further page is expected.
     */
    private static final int PRODUCT_FOOTER = 6;

    /**
     * Full-width row bound to one entry of mServices, used only when mOrdersData is empty.
     */
    private static final int SERVICE_ITEM = 8;

    /**
     * Top row built from mHomePageWidgets, mArtisanShowEntry and mCommentTipData; it occupies
     * position 0 whenever isMagicShow() is true.
     */
    private static final int _MAGIC_CONTENT = 9;

    /**
     * Same list object passed to the base adapter; setOrderData appends to it instead of replacing
     * it, so it must not be null.
     */
    private final List<NewOrderListModel> mOrdersData;
    /**
     * setServiceData calls addAll on this list, so it must not be null either.
     */
    private final List<OrderListCommentModel> mServices;
    private Activity mContext;
    private OperateListener mOperateListener;
    /**
     * When true, one extra spacer row of type 7 is appended after everything else.
     */
    private boolean isBottom;

    private List<HomePageWidget> mHomePageWidgets;

    private List<ThwartContent> mProducts;

    private ArtisanShowEntry mArtisanShowEntry;

    private CommentListTipData mCommentTipData;

    /**
     * Only the value "un_comment" has an effect: it lets mCommentTipData reach the magic row.
     */
    private String listType = "";

    /**
     * Precondition: recyclerView must already have a GridLayoutManager; the cast below fails with
     * any other layout manager, and a null one causes an exception.
     */
    public OrdersAdapter(Activity context, RecyclerView recyclerView, List<NewOrderListModel> list, List<OrderListCommentModel> services, List<ThwartContent> mDatas, boolean isBottom, Bundle bundle, Map<String, String> map) {
        super(recyclerView, list, 0);
        setBiPreData(bundle, map);
        mContext = context;
        mOrdersData = list;
        mProducts = mDatas;
        this.isBottom = isBottom;
        mServices = services;
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every type except PRODUCT_ITEM_TYPE spans both columns; this assumes a span
                // count of 2.
                int viewType = getItemViewType(position);
                final int totalSize = 2;
                switch (viewType) {
                    case SERVICE_ITEM:
                    case FOOTER_LOADING_TYPE:
                    case EMPTY_ITEM_TYPE:
                    case PRODUCT_FOOTER:
                    case PRODUCT_HEADER:
                        return totalSize;
                    case PRODUCT_ITEM_TYPE:
                        return 1;
                    case _MAGIC_CONTENT:
                        return totalSize;
                    case ORDER_ITEM_TYPE:
                    default:
                        return totalSize;
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts the adapter position into a product index the same way onBindViewHolder
                // does: subtract 2 for the empty row and the header, then 1 more when the magic
                // row is shown.
                int childLayoutPosition = parent.getChildAdapterPosition(view);
                int viewType = parent.getAdapter().getItemViewType(childLayoutPosition);
                if (viewType == PRODUCT_ITEM_TYPE) {
                    childLayoutPosition = childLayoutPosition - 2;
                    boolean isMagicShow = isMagicShow();
                    childLayoutPosition = childLayoutPosition - (isMagicShow ? 1 : 0);
                    // Products 0 and 1 form the first row and get no top gap, so the grid starts
                    // flush under the header; every later row gets 6dp above it.
                    if (childLayoutPosition == 0 || childLayoutPosition == 1) {
                    } else {
                        outRect.top = Utils.dip2px(6);
                    }

                    // Even indexes sit in the left column. Example: index 4 gets 10dp left and
                    // 2.5dp right, index 5 gets 2.5dp left and 10dp right, so the outer edges get
                    // 10dp and the gap between the two cells totals 5dp.
                    if (childLayoutPosition % 2 == 0) {
                        outRect.left = Utils.dip2px(10);
                        outRect.right = Utils.dip2px(2.5f);
                    } else {
                        outRect.left = Utils.dip2px(2.5f);
                        outRect.right = Utils.dip2px(10);
                    }
                } else if (viewType == SERVICE_ITEM) {
                    boolean isMagicShow = isMagicShow();
                    // Service and order rows each get a 10dp gap above them.
                    outRect.top = Utils.dip2px(10);
                } else if (viewType == ORDER_ITEM_TYPE) {
                    outRect.top = Utils.dip2px(10);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case FOOTER_LOADING_TYPE:
                return new FooterViewHolder(inflateView(R.layout.list_footer_loading, viewGroup));
            case EMPTY_ITEM_TYPE:
                return new BaseRecyAdapter.EmptyViewHolder(inflateView(R.layout.item_order_empty, viewGroup));
            case PRODUCT_ITEM_TYPE:
                return new BaseRecyAdapter.ProductViewHolder(inflateView(R.layout.view_home_thwart_product_item_onelineartisan, viewGroup));
            case PRODUCT_HEADER:
                return new BaseRecyAdapter.RecommendForUViewHolder(inflateView(R.layout.view_guess_like_header, viewGroup));
            case PRODUCT_FOOTER:
                return new BaseRecyAdapter.FooterAdViewHolder(inflateView(viewGroup, R.layout.view_ad_footer));
            // View type 7 is the bottom spacer row that getItemViewType returns for the last
            // position when isBottom is true.
            case 7:
                return new BaseRecyAdapter.SpaceViewHolder(inflateView(R.layout.view_space_footer, viewGroup));
            case SERVICE_ITEM:
                return new OrderListCommentViewHolder(inflateView(R.layout.item_order_list_comment, viewGroup));
            case _MAGIC_CONTENT:
                return new MagicViewHolder(inflateView(R.layout.item_magic_content, viewGroup));
            case ORDER_ITEM_TYPE:
            default:
                return new OrderListViewHolder(inflateView(viewGroup, R.layout.order_list_view));
        }
    }

    @Override
    public int getItemCount() {
        // The count is built in the same order that getItemViewType checks positions; changing one
        // without the other makes onBindViewHolder index past its list.
        int count = isMagicShow() ? 1 : 0;
        if (EmptyUtils.isNotEmpty(mOrdersData) || EmptyUtils.isNotEmpty(mServices)) {
            // Only one list is counted: orders win when both lists have data. Example: magic row
            // shown, 5 orders, needMore and isBottom true gives 1 + 5 + 1 + 1 = 8, which is
            // positions 0 magic, 1–5 orders, 6 loading, 7 spacer.
            if (needMore) {//显示加载更多
                if (EmptyUtils.isNotEmpty(mOrdersData)) {
                    count += mOrdersData.size() + 1 + (isBottom ? 1 : 0);
                } else {
                    count += mServices.size() + 1 + (isBottom ? 1 : 0);
                }
            } else {
                // With no loading footer, this adds the list size plus the optional spacer.
                if (mOrdersData == null || mOrdersData.isEmpty()) {
                    count += mServices.size() + (isBottom ? 1 : 0);
                } else {
                    count += mOrdersData.size() + (isBottom ? 1 : 0);
                }
            }
        } else {
            // With both lists empty and no products, the only row is the empty-state row, plus the
            // magic row if it is shown.
            if (EmptyUtils.isEmpty(mProducts)) {
                count = count + 1;//添加一个空的继续
            } else {
                // The three extra rows are the empty-state row, the product header and one last
                // slot, which is either the loading footer or the ad footer. Example: magic row
                // shown, 4 products, needMore false, isBottom false gives 1 + 4 + 3 = 8 rows, with
                // the ad footer at position 7.
                count += mProducts.size() + 1 + 1 + 1 + (isBottom ? 1 : 0);//添加一个header，一个GuessLikeGoodThing footer,一个空的列表
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The magic row always comes first, so it is checked before any list state.
        if (isMagicShow() && position == 0) {
            return _MAGIC_CONTENT;
        }
        // With the magic row shown, position 1 is the empty row and position 2 is the header;
        // without it they are positions 0 and 1. Products follow immediately after the header.
        if (EmptyUtils.isEmpty(mOrdersData) && EmptyUtils.isEmpty(mServices)) {//订单为空，显示推荐的商品
            if (isMagicShow() && position == 1) {
                return EMPTY_ITEM_TYPE;
            } else if (position == 0) {
                return EMPTY_ITEM_TYPE;
            } else if (EmptyUtils.isNotEmpty(mProducts)) {//有推荐的商品
                if (isMagicShow() && position == 2) {
                    return PRODUCT_HEADER;
                } else if (position == 1) {//头部
                    return PRODUCT_HEADER;
                } else if (needMore && position == getItemCount() - 1 - (isBottom ? 1 : 0)) {//加载更多
                    return FOOTER_LOADING_TYPE;
                } else if (!needMore && position == getItemCount() - 1 - (isBottom ? 1 : 0)) {//ad
                    return PRODUCT_FOOTER;
                } else if (isBottom && position == getItemCount() - 1) {
                    return 7;
                } else {//普通item
                    return PRODUCT_ITEM_TYPE;
                }
            } else {//订单为空并且没有推荐的商品
                return EMPTY_ITEM_TYPE;
            }
        } else {
            // 加载更多
            if (needMore && position == getItemCount() - 1 - (isBottom ? 1 : 0)) {
                return FOOTER_LOADING_TYPE;
                // 底部空白布局
            } else if (isBottom && position == getItemCount() - 1) {
                return 7;
            } else {
                // Rows are typed as orders when mOrdersData has data, and as services only when it
                // is empty; this matches the count.
                if (EmptyUtils.isNotEmpty(mOrdersData)) {
                    return ORDER_ITEM_TYPE;
                } else {
                    return SERVICE_ITEM;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof BaseRecyAdapter.SpaceViewHolder) {
            ((BaseRecyAdapter.SpaceViewHolder) viewholder).lyContent.setVisibility(View.VISIBLE);
        } else if (viewholder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewholder).layoutFooter.setVisibility(View.VISIBLE);
        } else if (viewholder instanceof BaseRecyAdapter.EmptyViewHolder) {
            ((BaseRecyAdapter.EmptyViewHolder) viewholder).setViewData(R.drawable.icon_empty_content, "还没有相关订单哦");
        } else if (viewholder instanceof BaseRecyAdapter.RecommendForUViewHolder) {
            // The header has nothing to bind.
            return;
        } else if (viewholder instanceof BaseRecyAdapter.FooterAdViewHolder) {
            ((BaseRecyAdapter.FooterAdViewHolder) viewholder).lyFooter.setVisibility(View.VISIBLE);
        } else if (viewholder instanceof OrderListCommentViewHolder) {
            OrderListCommentViewHolder holder = (OrderListCommentViewHolder) viewholder;
            // Removes the magic row offset to get the list index; the holder receives that index,
            // not the adapter position.
            int newPosition = position - (isMagicShow() ? 1 : 0);
            OrderListCommentModel model = mServices.get(newPosition);
            holder.setServiceData(model, newPosition, mOperateListener);
        } else if (viewholder instanceof OrderListViewHolder) {
            OrderListViewHolder orderListViewHolder = (OrderListViewHolder) viewholder;
            int newPosition = position - (isMagicShow() ? 1 : 0);
            NewOrderListModel orderListModel = mOrdersData.get(newPosition);
            orderListViewHolder.setData(orderListModel, newPosition, mOperateListener);
        } else if (viewholder instanceof BaseRecyAdapter.ProductViewHolder) {
            BaseRecyAdapter.ProductViewHolder productViewHolder = (BaseRecyAdapter.ProductViewHolder) viewholder;
            // Same index arithmetic as the item decoration. Example: magic row shown, position 3
            // becomes 3 − 2 − 1 = product 0.
            int newPositon = position - 2;
            boolean isMagicShow = isMagicShow();
            newPositon = newPositon - (isMagicShow ? 1 : 0);
            final ThwartContent thwartContent = mProducts.get(newPositon);
            productViewHolder.setViewData(thwartContent, mContext, mFragment);
            // The click listener receives the adapter position, not the product index.
            productViewHolder.layoutContent.setOnClickListener((v) -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(thwartContent, position);
                }
            });
        } else if (viewholder instanceof MagicViewHolder) {
            MagicViewHolder viewHolder = (MagicViewHolder) viewholder;
            CommentListTipData commentTipData = null;
            // For any other list type the tip is passed as null. isMagicShow() still counts
            // mCommentTipData, so the row can be present without tip content.
            if ("un_comment".equals(listType)) {
                commentTipData = mCommentTipData;
            }
            viewHolder.setData(mContext, mHomePageWidgets, mArtisanShowEntry, commentTipData);
            // Listeners are replaced on each bind. Both act only when a show entry and an operate
            // listener exist, so with widgets alone, taps do nothing.
            viewHolder.ivCloseArtisanShow.setOnClickListener(v -> {
                if (mOperateListener != null && mArtisanShowEntry != null) {
                    mOperateListener.closeArtisanShow(mArtisanShowEntry);
                }
            });
            viewHolder.itemView.setOnClickListener(v -> {
                if (mOperateListener != null && mArtisanShowEntry != null) {
                    mOperateListener.jumpToArtisanShow(mArtisanShowEntry);
                }
            });

        }
    }


    /**
     * True when any of the three top-row sources is set. Each setter for them notifies the whole
     * adapter, because turning this on or off shifts every position by one.
     */
    public boolean isMagicShow() {
        return (mHomePageWidgets != null && !mHomePageWidgets.isEmpty()) || (mArtisanShowEntry != null) || (mCommentTipData != null);
    }

    public void setOperateListener(OperateListener listener) {
        mOperateListener = listener;
    }

    /**
     * Appends one page and resets loading. A page of more than 4 items is taken to mean another
     * page may follow. Example: 5 items sets needMore, 4 items clears it. A null or empty page
     * still clears needMore and refreshes.
     */
    public void setOrderData(List<NewOrderListModel> data) {
        loading = false;
        needMore = false;
        if (EmptyUtils.isNotEmpty(data)) {
            if (data.size() > 4) {
                needMore = true;
            }
            mOrdersData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setProductData(GuessLikeData data) {
        loading = false;
        needMore = false;
        // Unlike orders and services, the next-page flag comes from data.hasMore() rather than
        // from the page size.
        if (data != null && EmptyUtils.isNotEmpty(data.resultList)) {
            needMore = data.hasMore();
            mProducts.addAll(data.resultList);
        }
        notifyDataSetChanged();
    }

    public void setListType(String type) {
        this.listType = type;
        // Refreshes because the list type decides whether the magic row receives the comment tip.
        notifyDataSetChanged();
    }

    /**
     * 增加服务数据
     */
    public void setServiceData(List<OrderListCommentModel> alist) {
        // Same paging rule as setOrderData: more than 4 items in a page sets needMore.
        loading = false;
        needMore = false;
        if (EmptyUtils.isNotEmpty(alist)) {
            if (alist.size() > 4) {
                needMore = true;
            }
            mServices.addAll(alist);
        }
        notifyDataSetChanged();
    }


    /**
     * Reads an address picked on another screen. A missing intent or address ends here without a
     * dialog, and a missing order index defaults to 0.
     */
    public void onActivityResult(Intent data) {
        if (data == null) {
            return;
        }
        Address address = (Address) data.getSerializableExtra("address");
        if (address == null) {
            LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS");
            return;
        }
        String orderSeq = data.getStringExtra("order_seq");
        String serviceSeq = data.getStringExtra("service_seq");
        int index = data.getIntExtra("_key_order_index", 0);
        new MaterialDialog.Builder(mContext)
                .title("确定选择该地址吗？")
                .content(address.getOrderAddress())
                .negativeColor(ContextCompat.getColor(mContext, R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .positiveColor(ContextCompat.getColor(mContext, R.color.dialog_color))
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    updateServiceAddress(address.addressId, orderSeq, serviceSeq, index);
                })
                .onNegative(((dialog, which) -> {
                    dialog.dismiss();
                }))
                .show();
    }

    /**
     * 修改预约地址
     */
    protected void updateServiceAddress(String addressId, String orderSeq, String serviceSeq, int index) {
        // Shows a progress indicator before starting the request to change the reserved address.
        Utils.showEmptyProgress(mContext);
        new OrderServiceImpl().modifyServiceReserveAddress(orderSeq, serviceSeq, addressId, new RxSubscriber<Boolean>() {
            @Override
            protected void doNext(Boolean aBoolean) {
                // The listener is given the index on success here and also on error below, so the
                // list is refreshed whatever the outcome; only the toast text differs.
                if (mOperateListener != null) {
                    mOperateListener.updateServiceAddress(index);
                }
                ToastUtil.showCenter(R.string.msg_service_modify_reserve_address_success);
            }

            @Override
            public void errorCall(RxException e) {
                if (mOperateListener != null) {
                    mOperateListener.updateServiceAddress(index);
                }
                ToastUtil.showCenter(e.getMessage());
            }

            @Override
            protected void onComplete() {

            }
        });
    }

    public void setScenesViewData(List<HomePageWidget> widgets) {
        mHomePageWidgets = widgets;
        notifyDataSetChanged();
    }

    public void setArtisanShowEntry(ArtisanShowEntry entry) {
        mArtisanShowEntry = entry;
        notifyDataSetChanged();
    }

    public void setCommentTipData(CommentListTipData commentTipData) {
        mCommentTipData = commentTipData;
        notifyDataSetChanged();
    }

    /**
     * Loading-footer holder. ButterKnife fills the annotated views in the constructor, so they are
     * set before onBindViewHolder uses layoutFooter.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBar01)
        ProgressBar progressBar01;
        @BindView(R.id.txtProgressName)
        TextView txtProgressName;
        @BindView(R.id.lyFooter)
        LinearLayout layoutFooter;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Finds the first service whose order sequence matches case-insensitively, skipping entries
     * with an empty sequence, and replaces it in place.
     */
    public void updateItemData(OrderListCommentModel orderListModel) {
        if (EmptyUtils.isEmpty(mServices)) {
            return;
        }
        int position = -1;
        for (int i = 0, j = mServices.size(); i < j; i++) {
            OrderListCommentModel model = mServices.get(i);
            if (EmptyUtils.isNotEmpty(model.getOrderSeq()) && model.getOrderSeq().equalsIgnoreCase(orderListModel.getOrderSeq())) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            mServices.set(position, orderListModel);
            // Adds the magic row offset, then refreshes two rows starting one above the target, so
            // the row before it is redrawn too. Example: index 3 with the magic row gives 4, so
            // rows 3–4 are refreshed; index 0 without it refreshes rows 0–1.
            int tempPosition = position + (isMagicShow() ? 1 : 0);
            LogUtils.e("刷新单条数据 position:" + tempPosition);
            notifyItemRangeChanged(tempPosition > 0 ? tempPosition - 1 : tempPosition, 2);
        }
    }

    /**
     * Same replace-and-refresh as the service overload, but entries are matched on the orderSeq
     * field with no empty check.
     */
    public void updateItemData(NewOrderListModel orderListModel) {
        if (EmptyUtils.isEmpty(mOrdersData)) {
            return;
        }
        int position = -1;
        for (int i = 0, j = mOrdersData.size(); i < j; i++) {
            NewOrderListModel model = mOrdersData.get(i);
            if (model.orderSeq.equalsIgnoreCase(orderListModel.orderSeq)) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            mOrdersData.set(position, orderListModel);
            int tempPosition = position + (isMagicShow() ? 1 : 0);
            LogUtils.e("刷新单条数据 position:" + tempPosition);
            notifyItemRangeChanged(tempPosition > 0 ? tempPosition - 1 : tempPosition, 2);
        }
    }

    private void setExtraFee(double feePrice, TextView extraFeeTxt) {
        // A fee of exactly zero hides the label; any other value is shown inside the surcharge
        // text.
        if (feePrice == 0) {
            extraFeeTxt.setVisibility(View.GONE);
        } else {
            extraFeeTxt.setVisibility(View.VISIBLE);
            extraFeeTxt.setText(String.format("(含附加费：%s)", Utils.getAutoFormatPrice(feePrice, false)));
        }
    }

    private void setStudioInfo(StudioTagView tvShopName, StudioInfo studioInfo) {
        // Hidden first, so a recycled view without studio data stays hidden. The enterprise mark
        // is added only when the flag equals 1.
        tvShopName.setVisibility(View.GONE);
        if (studioInfo != null) {
            tvShopName.setData("品牌馆", studioInfo.getEnterpriseFlag() == 1 ? "【企业】" : "", studioInfo.getStudioName());
        }
    }

    private void setArtisanName(BaseOrderEntity orderListModel, TextView tvStylist, ImageView tvStylistCert) {
        // The certification icon is hidden up front and shown again only when the artisan is
        // certified and has an icon URL, so a recycled row never keeps an old icon.
        tvStylistCert.setVisibility(View.GONE);
        ArtisanData artisan = orderListModel.getArtisan();
        ProductData productData = orderListModel.getProduct();

        if (artisan != null) {
            // Label priority: a combined order with a shop name shows the shop name; otherwise the
            // "tag_wei_zheng" category gets the doctor prefix; every other case gets the artisan
            // prefix.
            if (orderListModel.isCombineOrder() && StringUtil.isNotEmpty(artisan.getShopName())) {
                tvStylist.setText(artisan.getShopName());
            } else if (productData != null && "tag_wei_zheng".equals(productData.getCategory())) {
                tvStylist.setText(String.format("%s%s", mContext.getString(R.string.order_doctor), artisan.getArtisanName()));
            } else {
                tvStylist.setText(String.format("%s%s", mContext.getString(R.string.order_artisan), artisan.getArtisanName()));
            }

            if (artisan.isCert() && StringUtil.isNotEmpty(artisan.getCertIcon())) {
                tvStylistCert.setVisibility(View.VISIBLE);
                HImageLoader.load(mContext, NetUtils.urlString(artisan.getCertIcon(), tvStylistCert), tvStylistCert);
            }
        } else {
            tvStylist.setText("");
        }
    }

    /**
     * Expects a non-null product, since every branch reads its name. The tag image is hidden first
     * and shown only in the two tagged branches.
     */
    private void setProductName(BaseOrderEntity orderListModel, boolean isForceShowPrefix, ImageView productNameTagImg, TextView productNameTxt) {
        ProductData productData = orderListModel.getProduct();
        boolean isGroupShoppingOrder = orderListModel.isPinTuan();
        productNameTagImg.setVisibility(View.GONE);
        // For a combined order with a forced prefix, the card description is drawn as a blue tag.
        // The tag is a TextView turned into a bitmap, with 2dp horizontal and 1dp vertical
        // padding, used both as the tag image and as the width to reserve in the name.
        if (orderListModel.isCombineOrder() && isForceShowPrefix) {
            String cardDesc = orderListModel.getCardDesc();
            if (StringUtil.isEmpty(cardDesc)) {
                productNameTxt.setText(productData.getProductName());
            } else {
                productNameTagImg.setVisibility(View.VISIBLE);
                TextView tagView = createTagView(mContext);
                tagView.setText(cardDesc);
                int padding_2 = Utils.dip2px(1);
                int padding_5 = Utils.dip2px(2);
                tagView.setPadding(padding_5, padding_2, padding_5, padding_2);
                BitmapDrawable drawable = convertViewToDrawable(tagView);
                productNameTagImg.setBackground(drawable);
                drawTextViewWithTag(productNameTxt, drawable, productData.getProductName());
            }
        } else if (isGroupShoppingOrder || (productData.getProductQuantity() > 1 && isForceShowPrefix)) {
            productNameTagImg.setVisibility(View.VISIBLE);

            int resId = 0;
            if (isGroupShoppingOrder) {
                resId = R.drawable.pt_tag_pintuan;
            } else {
                resId = R.drawable.tag_duoci;
            }
            drawTextViewWithTag(productNameTxt, ContextCompat.getDrawable(mContext, resId), productData.getProductName());
            productNameTagImg.setBackgroundResource(resId);
        } else {
            productNameTxt.setText(productData.getProductName());
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size. layout() must run before the
     * cache is built so that getWidth and getHeight, used for the bounds, are not zero.
     */
    private BitmapDrawable convertViewToDrawable(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = widthMeasureSpec;
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        BitmapDrawable drawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap);
        drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        return drawable;
    }

    private TextView createTagView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        view.setTextColor(ContextCompat.getColor(mContext, R.color.cl_white));
        view.setBackgroundResource(R.drawable.bg_00b5ff_0083ff_1);
        return view;
    }

    /**
     * Prefixes the name with enough spaces to clear the tag plus a 5dp gap, rounding to the
     * nearest count. Example: a 60px tag, 5dp = 15px and a 10px space give (15 + 60) / 10 + 0.5 =
     * 8.0, so 8 spaces.
     */
    private void drawTextViewWithTag(TextView view, Drawable dTag, String productName) {
        Paint p = view.getPaint();
        float tlength = p.measureText(" ");
        float d = (Utils.dip2px(5) + dTag.getIntrinsicWidth()) / tlength + 0.5f;
        int count = (int) d;
        String prefix = "";
        for (int i = 0; i < count; i++) {
            prefix += " ";
        }
        view.setText(prefix + productName);
    }

    private void setProductInfo(BaseOrderEntity orderListModel, ImageView ivPicUrl, TextView servicePattern, TextView totalPrice) {
        ProductData productData = orderListModel.getProduct();
        // Without product data, every view is left as it was, which may be a recycled row's old
        // values.
        if (productData == null) {
            return;
        }
        // Uses the fragment's context when a fragment is set, so the image load follows that
        // fragment; otherwise it uses the activity.
        if (mFragment != null) {
            HImageLoader.loadRound(mFragment.getContext(), NetUtils.urlString(productData.getProductCover(), ivPicUrl), R.drawable.icon_empty_image, 3, ivPicUrl);
        } else {
            HImageLoader.loadRound(mContext, NetUtils.urlString(productData.getProductCover(), ivPicUrl), R.drawable.icon_empty_image, 3, ivPicUrl);
        }

        if ("1".equalsIgnoreCase(productData.getServiceMode())) {
            servicePattern.setVisibility(View.VISIBLE);
        } else {
            servicePattern.setVisibility(View.GONE);
        }
        // A combined order shows the real paid price; any other order shows the product's trade
        // price.
        if (orderListModel.isCombineOrder()) {
            totalPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(orderListModel.getRealPayPrice()).doubleValue(), false));
        } else {
            totalPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(productData.getProductTradePrice()).doubleValue(), false));
        }
    }

    private void setPriceTitle(int okTime, TextView totalStatus, String orderStatus, String actualPayAmountType, boolean isForceShowPrefix) {
        // An okTime of 0 selects the amount-due label; any other value selects the total-paid
        // label.
        if (okTime == 0) {
            totalStatus.setText(R.string.str_order_need_pay);  //needPay
        } else {
            totalStatus.setText(R.string.str_order_total_pay);  //realPay
        }
        // Overrides the label with the refund sum only when the prefix is not forced, the status
        // is "20", and the amount type is present and is not "total".
        if (!isForceShowPrefix && "20".equalsIgnoreCase(orderStatus)) {
            if (actualPayAmountType != null && !"total".equalsIgnoreCase(actualPayAmountType)) {
                totalStatus.setText(R.string.str_order_refund_sum);//refundSum
            }
        }
    }

    private void setPrePayCardInfo(String prePayCardName, TextView tvPrePayCardInfo, String artisanId) {
        // An empty card name hides the label. Otherwise a tap opens the artisan's prepaid-card
        // page with artisanId as a query parameter, and does nothing when artisanId is empty.
        if (StringUtil.isNotEmpty(prePayCardName)) {
            tvPrePayCardInfo.setVisibility(View.VISIBLE);
            tvPrePayCardInfo.setText(prePayCardName);
            tvPrePayCardInfo.setOnClickListener(v -> {
                if (StringUtil.isNotEmpty(artisanId)) {//打开设计师权益页
                    HRouter.open(mContext, Utils.open("app/prePayCard/artisan") + "?artisanId=" + artisanId);
                }
            });
        } else {
            tvPrePayCardInfo.setVisibility(View.GONE);
        }
    }
}
