/*
 * RecyclerView adapter that shows a list of collected products followed by one footer row. Rows 0
 * to n-1 are products (view type 3); the last row is a loading footer while `needMore` is true,
 * and an ad footer otherwise. `setData(ScanProductHistoryEntry)` appends a page and sets
 * `needMore`, which decides the footer type. The item decoration adds a 10dp top gap to product
 * rows only. Each product row is a swipe layout: tapping its content calls the item-click
 * listener, and its delete button calls the delete listener.
 */
package com.renvazo.profile.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.widget.ArtisanHeaderView;
import com.renvazo.base.widget.SwipeMenuLayout;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.profile.R;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.widget.StudioTagView;

import java.util.List;

// 收藏产品
public class CollectProductAdapter extends BaseRecyAdapter<SearchProductEntity, RecyclerView.ViewHolder> {
    /**
     * Applied to each row's swipe layout when that row is bound. `setSwipeable` does not refresh
     * the list, so a change only reaches rows bound later.
     */
    private boolean isSwipeable = true;

    public CollectProductAdapter(RecyclerView recyclerView, List<SearchProductEntity> list) {
        super(recyclerView, list, 0);
        // The gap is added per child, based on its view type, rather than as a uniform list
        // spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The position is asked from whichever adapter the parent currently holds, not
                // from this instance.
                int itemPosition = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                // Type 3 means a product row, so neither footer gets the 10dp top offset.
                if (adapter.getItemViewType(itemPosition) == 3) {
                    outRect.top = Utils.dip2px(10.0F);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from `getItemViewType`: 1 is the loading footer, 2 is the ad footer, and
        // anything else is a product row.
        switch (viewType) {
            case 1:
                return new FooterLoadingViewHolder(inflateView(R.layout.list_footer_loading, parent));
            case 2:
                return new FooterAdViewHolder(inflateView(parent, R.layout.view_ad_footer));
            default:
                return new CollectProductViewHolder(inflateView(parent, R.layout.view_item_del_collection_product));
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives zero rows, so no footer is shown either. Otherwise one extra
        // row is added for the footer; for example, 5 products give 6 rows, and position 5 is the
        // footer.
        if (null == mDatas || mDatas.isEmpty()) {
            return 0;
        } else {
            return mDatas.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is a footer, and `needMore` chooses between loading (1) and ad
        // (2).
        if (needMore && position == getItemCount() - 1) {
            return 1;
        } else if (!needMore && position == getItemCount() - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterAdViewHolder) {
            ((FooterAdViewHolder) holder).lyFooter.setVisibility(View.VISIBLE);
            return;
        } else if (holder instanceof FooterLoadingViewHolder) {
            ((FooterLoadingViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
            return;
        } else if (holder instanceof CollectProductViewHolder) {
            CollectProductViewHolder collectProductViewHolder = (CollectProductViewHolder) holder;
            // Product rows never include the last position, so `position` is always below
            // `mDatas.size()` here.
            SearchProductEntity searchProductEntity = mDatas.get(position);
            // A null entry collapses the row. The `else` branch makes a recycled holder visible
            // again.
            if (null == searchProductEntity) {
                collectProductViewHolder.mRootView.setVisibility(View.GONE);
                return;
            } else {
                collectProductViewHolder.mRootView.setSwipeEnable(isSwipeable);
                collectProductViewHolder.mRootView.setVisibility(View.VISIBLE);
            }
            collectProductViewHolder.setData(searchProductEntity);

            // The listeners are replaced on every bind, so a recycled holder reports the entity
            // and position of its latest bind.
            collectProductViewHolder.layoutContent.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(searchProductEntity, position);
                }
            });
            collectProductViewHolder.mTvItemDelete.setOnClickListener((v) -> {
                //传递position，方面删除
                if (mOnItemDeleteClickListener != null) {
                    // The position is passed first so the caller can remove the item at that
                    // index.
                    mOnItemDeleteClickListener.onDelete(position, searchProductEntity);
                }
            });
            return;
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.setViewData(R.drawable.icon_empty_content, "还没有浏览历史");
            return;
        }
    }

    public class CollectProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(cn.cyrilin.R.id.image)
        ImageView mImage;
        @BindView(cn.cyrilin.R.id.promotion_pic)
        TextView mPromotionPic;
        @BindView(cn.cyrilin.R.id.timeLabel)
        TextView mTimeLabel;
        @BindView(cn.cyrilin.R.id.iv_product_mask)
        ImageView mIvProductMask;
        @BindView(cn.cyrilin.R.id.mode_status)
        TextView mModeStatus;
        @BindView(R.id.fl_image_layout)
        FrameLayout mFlImageLayout;
        @BindView(cn.cyrilin.R.id.name)
        StudioTagView mName;

        @BindView(R.id.artisan_head_view)
        ArtisanHeaderView mArtisanHeadView;

        @BindView(R.id.product_price)
        TextView mProductPrice;
        @BindView(R.id.product_price_market_text_view)
        TextView mMarketPrice;

        @BindView(R.id.product_use_number)
        TextView mProductUseNumber;

        @BindView(R.id.self_support_icon)
        TextView mSelfSupportIcon;
        @BindView(R.id.tv_shop_name)
        TextView mTvShopName;

        @BindView(R.id.product_name_tag_view)
        StudioTagView mProductNameTagView;

        @BindView(R.id.tv_item_delete)
        TextView mTvItemDelete;


        @BindView(R.id.shop_ensure_label)
        TextView shopEnsureLabel;

        @BindView(R.id.ly_self_view)
        View mLySelfView;

        @BindView(R.id.root_view)
        public SwipeMenuLayout mRootView;

        @BindView(cn.cyrilin.R.id.layoutContent)
        public View layoutContent;

        /**
         * Fields are filled by the generated `_ViewBinding` class through `ButterKnife.bind`.
         */
        public CollectProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The delete action's label is set once here, not per bind.
            mTvItemDelete.setText("取消收藏");
        }

        public void setData(SearchProductEntity entity) {
            // The cover is loaded with the fragment's context when a fragment is set, and with the
            // adapter context otherwise.
            if (mFragment != null) {
                HImageLoader.loadRound(mFragment.getContext(), NetUtils.urlString(entity.coverPic, mImage), R.drawable.icon_empty_image, 3, mImage);
            } else {
                HImageLoader.loadRound(mContext, NetUtils.urlString(entity.coverPic, mImage), R.drawable.icon_empty_image, 3, mImage);
            }

            // Views that are only shown under some conditions are first reset to hidden, so a
            // recycled holder does not keep the previous product's state.
            mProductNameTagView.setVisibility(View.GONE);
            mName.setTagBackground(R.drawable.base_tag_enterprise);

            // The enterprise tag text is only filled when `entity.enterprise` is non-null;
            // otherwise an empty tag string is passed.
            mName.setData(entity.enterprise != null ? "优选门店" : "", entity.name);

            mProductNameTagView.setVisibility(View.GONE);
            shopEnsureLabel.setVisibility(View.GONE);
            StudioInfo studioInfo = entity.getStudioInfo();
            if (studioInfo != null) {
                StudioInfo studioInfo1 = entity.getStudioInfo();
                // The ensure label is shown for a studio with a non-empty name. It is also shown
                // further down for any entity that has `enterprise` set.
                if (StringUtil.isNotEmpty(entity.getStudioInfo().getStudioName())) {
                    shopEnsureLabel.setVisibility(View.VISIBLE);
                }
                // The enterprise marker is added only when the flag is exactly 1.
                mProductNameTagView.setData("品牌馆",
                        studioInfo1.getEnterpriseFlag() == 1 ? "【企业】" : "",
                        studioInfo1.getStudioName());
            }

            if (null != entity.enterprise) {
                shopEnsureLabel.setVisibility(View.VISIBLE);
            }


            // The main price is chosen in order. An `isPintuanEntity` product shows `leaderPrice`.
            // A discount product with `promotionState` 1 shows `originalPrice`. Anything else
            // shows `price`.
            if (entity.isPintuanEntity()) {
                mProductPrice.setText(Utils.getAutoFormatPrice(entity.leaderPrice, false));
            } else if (entity.isDiscountProduct() && entity.promotionState == 1) {
                mProductPrice.setText(Utils.getAutoFormatPrice(entity.originalPrice, false));
            } else {
                mProductPrice.setText(Utils.getAutoFormatPrice(entity.price, false));
            }


            int number = entity.sellAmount;
            // The count is hidden when it is zero or negative. For example, 12 with an empty
            // `favNumInfo` shows "12人喜欢"; otherwise `favNumInfo` is appended directly after the
            // number.
            if (number <= 0) {
                mProductUseNumber.setVisibility(View.GONE);
            } else {
                mProductUseNumber.setVisibility(View.VISIBLE);
                if (EmptyUtils.isEmpty(entity.favNumInfo)) {
                    mProductUseNumber.setText(String.format("%d人喜欢", number));
                } else {
                    mProductUseNumber.setText(number + entity.favNumInfo);
                }
            }


            // status 状态，1为正常
            if (!entity.productStatus.equals("1")) {
                // `productStatus` must be non-null here. Any value other than "1" shows
                // `productStatusDesc` centred with no padding, over a half-transparent mask on the
                // image.
                mModeStatus.setPadding(0, 0, 0, 0);
                mModeStatus.setVisibility(View.VISIBLE);
                mModeStatus.setGravity(Gravity.CENTER);
                mModeStatus.setText(entity.productStatusDesc);
                mIvProductMask.setImageResource(R.color.half_alaph_white);
                mIvProductMask.setVisibility(View.VISIBLE);
            } else {
                // For a normal product the mask is hidden. For service mode 1, the use-number text
                // is overwritten with the applied count, but its visibility stays as `sellAmount`
                // decided above.
                mIvProductMask.setVisibility(View.GONE);
                mModeStatus.setVisibility(View.GONE);
                //服务到家商品
                if (entity.serviceMode == 1) {
                    mProductUseNumber.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">%d</font>", entity.o2mApplyNum)));
                    mModeStatus.setVisibility(View.VISIBLE);
                    mModeStatus.setText(entity.o2mStatusIcon);
                    mModeStatus.setGravity(Gravity.CENTER_VERTICAL);
                    // The 10dp left inset goes with the change from centre to vertical-centre
                    // gravity. The other status branch resets the padding to zero for recycled
                    // rows.
                    mModeStatus.setPadding(Utils.dip2px(mContext, 10), 0, 0, 0);
                } else {
                    mModeStatus.setVisibility(View.GONE);
                }
            }
            mArtisanHeadView.setArtisanInfo(entity.artisanAvatar, entity.artisanNick,
                    entity.artisanLevel,
                    entity.artisanGlory,
                    "",
                    entity.getCertIcon(),
                    entity.getTianMaoIcon());
            // The shop score is drawn with the enterprise flag, which is derived from whether
            // `entity.enterprise` is set.
            mArtisanHeadView.fillShopScore((null != entity.enterprise), entity.getShopScore());


            HImageLoader.loadRound(mContext, NetUtils.urlString(entity.coverPic, mImage), R.drawable.icon_empty_image, 3, mImage);

            // The promotion tag and the time label below are each shown only when their text is
            // non-empty.
            if (TextUtils.isEmpty(entity.activeTagName)) {
                mPromotionPic.setVisibility(View.GONE);
            } else {
                mPromotionPic.setVisibility(View.VISIBLE);
                mPromotionPic.setText(entity.activeTagName);
            }

            if (TextUtils.isEmpty(entity.timeLabel)) {
                mTimeLabel.setVisibility(View.GONE);
            } else {
                mTimeLabel.setVisibility(View.VISIBLE);
                mTimeLabel.setText(entity.timeLabel);
            }

            // The strike-through flag is OR-ed into the existing paint flags, so setting it again
            // on a recycled row leaves it unchanged.
            mMarketPrice.setPaintFlags(mMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mMarketPrice.setPaintFlags(mMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // An `isPintuanEntity` product shows its regular `price` as the crossed-out reference,
            // because `leaderPrice` is already the main price.
            if (entity.isPintuanEntity()) {
                if (StringUtil.isNotEmpty(entity.price + "")) {
                    mMarketPrice.setText(Utils.getPriceText(entity.price));
                } else {
                    mMarketPrice.setText("");
                }
            } else {
                if (StringUtil.isNotEmpty(entity.getMarketPrice())) {
                    // `getMarketPrice()` is a string, so it is converted to a double before
                    // formatting.
                    mMarketPrice.setText(Utils.getAutoFormatPrice(Utils.getDouble(entity.getMarketPrice()), false));
                } else {
                    mMarketPrice.setText("");
                }
            }
            // The shop line appears only when both the store name and the serial are non-empty,
            // because the serial is needed to build the store link.
            if (StringUtil.isNotEmpty(entity.storeName) && StringUtil.isNotEmpty(entity.storeSerial)) {
                mSelfSupportIcon.setVisibility(entity.isSelfSupport ? View.VISIBLE : View.GONE);
                mTvShopName.setVisibility(View.VISIBLE);
                mTvShopName.setText(entity.storeName);
                // The tap records click event "200432" with the store serial. It then builds the
                // store page URL with the common parameters appended, and opens the webview route
                // with that URL as both `url` and `share_url`.
                mTvShopName.setOnClickListener(v -> {
                    AppClickAgent.onEvent(mContext, "200432", "id=" + entity.storeSerial);
                    String storeStartUrl = H5URL.getStoreUrl(entity.storeSerial);
                    String storeUrlParams = NetUtils.appendMapToUrlBuilder(storeStartUrl, NetUtils.getCommonMap());
                    Bundle bundle = new Bundle();
                    bundle.putString("url", storeUrlParams);
                    bundle.putString("share_url", storeUrlParams);
                    HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
                });
                mLySelfView.setVisibility(View.VISIBLE);
            } else {
                mTvShopName.setVisibility(View.GONE);
                mLySelfView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends one page to the current list instead of replacing it. `loading` and `needMore` are
     * reset first, so a null or empty page leaves `needMore` false, and the footer becomes the ad
     * footer.
     */
    public void setData(ScanProductHistoryEntry entry) {
        loading = false;
        needMore = false;
        if (entry != null && entry.resultList != null && !entry.resultList.isEmpty()) {
            needMore = entry.hasMore();
            mDatas.addAll(entry.resultList);
        }

        // The whole list is refreshed, because appending can also change the footer's type.
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here; see `isSwipeable`.
     */
    public void setSwipeable(boolean swipeable) {
        isSwipeable = swipeable;
    }
}
