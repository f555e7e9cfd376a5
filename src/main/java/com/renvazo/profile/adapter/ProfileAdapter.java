/*
 * Drives the profile screen's RecyclerView as one list of differently shaped rows: a header at
 * position 0, an optional row of browsed products, a recommendations heading, the recommended
 * products, a load-more or footer row, and a final spacer of type 7. getItemCount and
 * getItemViewType derive this layout from the size of mProducts, whether mBrowseProductList is
 * empty, and the inherited needMore flag. onBindViewHolder subtracts the same leading rows to
 * reach a product index. The setters store data from the caller and then refresh either the whole
 * list or only the header row. In a GridLayoutManager, products take one span each while every
 * other row takes two, and an item decoration adds gutters that alternate by product index.
 */
package com.renvazo.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.viewholder.ProfileHeaderViewHolder;
import com.renvazo.profile.data.protocol.IntegralItem;
import com.renvazo.profile.data.protocol.ProfileResponse;
import com.renvazo.profile.data.protocol.RebateConfigModel;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.data.protocol.UserRelatedData;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends BaseRecyAdapter<ThwartContent, RecyclerView.ViewHolder> {

    /**
     * Passed to the header holder and used for image loading, colours, login prompts and routing.
     */
    private final Activity mContext;

    /**
     * View-type ids returned by getItemViewType; the trailing spacer row uses the bare value 7 in
     * every switch.
     */
    private final static int HEADER = 1;
    private final static int PRODUCT_HEADER = 2;
    private final static int PRODUCT_FOOTER = 3;
    private static final int PRODUCTS_LOAD_MORE = 5;
    private static final int PRODUCTS_BROWSE = 6;
    private static final int PRODUCTS_ITEM = 8;

    private ProfileResponse mProfileData;
    private UserCenterData mUserCenterData;
    /**
     * The thwarts list given to the constructor, which is also handed to the base class; its size
     * drives getItemCount, and product rows index into it.
     */
    private List<ThwartContent> mProducts;
    private List<OrderCountEntry> mOrderCount;
    private List<IntegralItem> mH2CouponData;
    /**
     * This list is never null: setBrowseProducts clears and refills it, so an empty list means
     * there is no browse row.
     */
    private List<SearchProductEntity> mBrowseProductList = new ArrayList<>();
    private OnRvItemClickListener<IntegralItem> integralItemClick;
    private UserRelatedData mUserRelatedData;
    private List<HomePageWidget> mMagicViewEvent;
    /**
     * Set by setRebateState and read only through isShowRebateRedPoint(). Unlike isShowRebate, it
     * is not passed to the header's setData.
     */
    private boolean isShowRebateRedPoint = false;
    private boolean isShowRebate = false;

    public boolean isShowRebateRedPoint() {
        return isShowRebateRedPoint;
    }

    public boolean isShowRebate() {
        return isShowRebate;
    }

    public OnRvItemClickListener<IntegralItem> getIntegralItemClick() {
        return integralItemClick;
    }

    public ProfileAdapter(Activity context, RecyclerView recyclerView, List<ThwartContent> thwarts, OnRvItemClickListener<IntegralItem> integralItemClick) {
        super(recyclerView, thwarts, 0);
        mContext = context;
        mProducts = thwarts;
        this.integralItemClick = integralItemClick;
        // Span sizes are set only when the list already has a GridLayoutManager, so the manager
        // must be attached before this adapter is built.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every row except a product item fills two spans. In a two-span grid,
                    // products therefore sit side by side while the header, browse, heading,
                    // footer, load-more and spacer rows run full width.
                    switch (getItemViewType(position)) {
                        case HEADER:
                            return 2;
                        case PRODUCT_HEADER:
                            return 2;
                        case PRODUCT_FOOTER:
                            return 2;
                        case PRODUCTS_LOAD_MORE:
                            return 2;
                        case PRODUCTS_BROWSE:
                            return 2;
                        case 7:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int dataIndex = parent.getChildAdapterPosition(view);
                int itemViewType = parent.getAdapter().getItemViewType(dataIndex);
                if (itemViewType == PRODUCTS_ITEM) {
                    // Uses the same offset as onBindViewHolder: two leading rows (header and
                    // heading), plus one more when the browse row is present. Example with a
                    // browse row: position 3 gives 3 - 2 - 1 = 0.
                    int realIndex = dataIndex - 2;
                    realIndex -= (mBrowseProductList.isEmpty() ? 0 : 1);

                    // Even indexes form the left column, with 10dp on the outer edge and 2.5dp
                    // toward the neighbour. Odd indexes mirror this, so the gap between the two
                    // columns totals 5dp.
                    if (realIndex % 2 == 0) {
                        outRect.left = Utils.dip2px(10);
                        outRect.right = Utils.dip2px(2.5f);
                    } else {
                        outRect.left = Utils.dip2px(2.5f);
                        outRect.right = Utils.dip2px(10);
                    }

                    // Indexes 0 and 1 make up the first product row, so only later rows get the
                    // 8dp gap above them.
                    if (realIndex != 0 && realIndex != 1) {
                        outRect.top = Utils.dip2px(8);
                    }
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 7:
                holder = new SpaceViewHolder(inflateView(parent, R.layout.view_space_footer));
                break;
            case HEADER:
                // The header holder receives this adapter and the inherited mFragment along with
                // the activity.
                holder = new ProfileHeaderViewHolder(inflateView(parent, R.layout.view_profile_head), mFragment, mContext, this);
                break;
            case PRODUCT_HEADER:
                holder = new RecommendForUViewHolder(inflateView(parent, R.layout.view_guess_like_header));
                break;
            case PRODUCT_FOOTER:
                holder = new FooterAdViewHolder(inflateView(parent, R.layout.view_ad_footer));
                break;
            // Unknown view types fall to default and build a product holder, just as PRODUCTS_ITEM
            // does.
            case PRODUCTS_ITEM:
            default:
                holder = new ProfileProductViewHolder(inflateView(parent, R.layout.view_home_thwart_product_item_onelineartisan));
                break;
            case PRODUCTS_LOAD_MORE:
                holder = new ProfileLoadMoreViewHolder(inflateView(parent, R.layout.list_footer_loading));
                break;
            case PRODUCTS_BROWSE:
                holder = new ProfileBrowseViewHolder(inflateView(parent, R.layout.view_item_profile_browse));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                ProfileHeaderViewHolder phvh = (ProfileHeaderViewHolder) holder;
                // The header gets every piece of profile state in one call, so setters that only
                // affect it can refresh position 0 alone.
                phvh.setData(mUserCenterData, mProfileData, mOrderCount, mUserRelatedData, mMagicViewEvent, isShowRebate, mH2CouponData);
                break;
            case PRODUCT_HEADER:
                break;
            case PRODUCT_FOOTER:
                FooterAdViewHolder footerAdViewHolder = (FooterAdViewHolder) holder;
                // Margin and visibility are set again on every bind because holders are recycled.
                // The cast expects lyFooter to be the row's root view, placed directly in this
                // RecyclerView.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footerAdViewHolder.lyFooter.getLayoutParams();
                params.bottomMargin = 0;
                footerAdViewHolder.lyFooter.setLayoutParams(params);
                footerAdViewHolder.lyFooter.setVisibility(View.VISIBLE);
                break;
            case PRODUCTS_ITEM:
            default:
                ProfileProductViewHolder wrapHolder = (ProfileProductViewHolder) holder;

                // realIndex skips the header and the products heading, and realPosition then skips
                // the browse row if there is one. Example without a browse row: position 2 maps to
                // mProducts index 0.
                final int realIndex = position - 2;
                int realPosition = realIndex - (mBrowseProductList.isEmpty() ? 0 : 1);

                final ThwartContent product = mProducts.get(realPosition);
                wrapHolder.setData(product, realPosition);
                // The listener reports the adapter position captured at bind time, not
                // realPosition, and does nothing when no item listener is set.
                wrapHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(product, position);
                        }
                    }
                });

                break;
            case PRODUCTS_LOAD_MORE:
                ProfileLoadMoreViewHolder loadMoreViewHolder = (ProfileLoadMoreViewHolder) holder;
                loadMoreViewHolder.layoutFooter.setVisibility(View.VISIBLE);
                break;
            case PRODUCTS_BROWSE:
                ProfileBrowseViewHolder browseViewHolder = (ProfileBrowseViewHolder) holder;
                // Passes the adapter's own browse list, so the holder shows the latest contents
                // set by setBrowseProducts.
                browseViewHolder.setData(mContext, mBrowseProductList);

                break;
            case 7:
                SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
                spaceViewHolder.lyContent.setVisibility(View.VISIBLE);
                spaceViewHolder.lyContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b1));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are checked from the top down. Position 0 is always the header. Position 1 is
        // the browse row, or the heading when there is no browse row. Position 2 is the heading
        // only after a browse row. count - 2 is the load-more or footer row, count - 1 is the
        // spacer, and anything else is a product. Example with 3 products and a browse row: count
        // is 8, giving 0 header, 1 browse, 2 heading, 3 to 5 products, 6 footer and 7 spacer.
        if (position == 0) {
            return HEADER;
        }
        if (position == 1) {
            // 浏览过的商品
            if (!mBrowseProductList.isEmpty()) {
                return PRODUCTS_BROWSE;
            }
            // 喜欢的商品
            if (mProducts != null && !mProducts.isEmpty()) {
                return PRODUCT_HEADER;
            }

        }
        // 喜欢的商品
        if (position == 2 && !mBrowseProductList.isEmpty() && mProducts != null && !mProducts.isEmpty()) {
            return PRODUCT_HEADER;
        }

        // needMore is set by the last setGuessLikeProductData call; when true, the row before the
        // spacer becomes a loading row instead of the footer.
        if (needMore && position == getItemCount() - 2) {
            return PRODUCTS_LOAD_MORE;
        }

        if (position == getItemCount() - 2) {
            return PRODUCT_FOOTER;
        }

        // With no products, position 1 (or position 2 after a browse row) falls through to here
        // and becomes the spacer, since the count is only 2 or 3.
        if (position == getItemCount() - 1) {
            return 7;
        }

        return PRODUCTS_ITEM;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (!mBrowseProductList.isEmpty()) {
            itemCount = 1;
        }

        // Both branches of needMore add the same four rows around the products (header, heading,
        // load-more or footer, and spacer), plus one for the browse row. Example: 3 products with
        // a browse row give 3 + 4 + 1 = 8.
        if (mProducts != null && !mProducts.isEmpty()) {
            // 喜欢的商品
            if (needMore) {
                return mProducts.size() + 1 + 1 + 1 + 1 + itemCount;
            } else {
                return mProducts.size() + 1 + 2 + 1 + itemCount;
            }
        } else {
            // 没有喜欢和浏览的商品的时候,是占位都有两个位置
            return 2 + itemCount;
        }
    }

    public void setProfileData(ProfileResponse profileResponse) {
        // Refreshes when either side is null or the two differ by equals. Passing null always
        // clears the header data and redraws, while an equal response is ignored.
        if (mProfileData == null || profileResponse == null || !mProfileData.equals(profileResponse)) {
            mProfileData = profileResponse;
            notifyDataSetChanged();
        }
    }

    public void setH2CouponData(List<IntegralItem> h2CouponDatas) {
        // No comparison is made, so each call redraws the whole list even when nothing changed.
        mH2CouponData = h2CouponDatas;
        notifyDataSetChanged();
    }

    public void setUserCenterData(UserCenterData userCenterData) {
        mUserCenterData = userCenterData;
        notifyDataSetChanged();
    }

    public void setOrderCount(List<OrderCountEntry> orderCount) {
        // Redraws only when isEqual finds the lists different, or when either list is null.
        if (mOrderCount == null || orderCount == null || !isEqual(mOrderCount, orderCount)) {
            mOrderCount = orderCount;
            notifyDataSetChanged();
        }
    }

    public void setBrowseProducts(List<SearchProductEntity> productList) {
        // Entries are copied into the adapter's own list, so later edits to productList do not
        // change what is shown, and null removes the browse row. Adding or removing that row
        // shifts every later position, hence the full refresh.
        mBrowseProductList.clear();
        if (productList != null) {
            mBrowseProductList.addAll(productList);
        }
        notifyDataSetChanged();
    }

    public void setUserRelatedData(UserRelatedData userRelatedData) {
        mUserRelatedData = userRelatedData;
        // Only the header reads this value, so just position 0 is rebound.
        notifyItemChanged(0);
    }

    public void setMagicViewData(List<HomePageWidget> magicViewItemDataList) {
        mMagicViewEvent = magicViewItemDataList;
        notifyItemChanged(0);
    }

    public void setRebateConfig(RebateConfigModel rebateConfigModel) {
        // isShow goes into isShowRebate, which onBindViewHolder hands to the header;
        // setRebateState writes the same field of its argument to the red-point flag instead.
        isShowRebate = rebateConfigModel.isShow;
        notifyItemChanged(0);
    }

    public void setRebateState(RebateConfigModel rebateConfigModel) {
        isShowRebateRedPoint = rebateConfigModel.isShow;
        notifyItemChanged(0);
    }

    private boolean isEqual(List<OrderCountEntry> oldData,
                            List<OrderCountEntry> newData) {
        // This comparison ignores order: the sizes must match, and each old entry needs an equals
        // match somewhere in newData, so [a, b] and [b, a] count as equal.
        if (oldData == null || newData == null
                || oldData.size() != newData.size()) {
            return false;
        }
        for (OrderCountEntry o : oldData) {
            if (!isEqual(o, newData)) {
                return false;
            }
        }
        return true;
    }

    private boolean isEqual(OrderCountEntry data, List<OrderCountEntry> newData) {
        // A linear scan with equals, called once per old entry by the list overload.
        for (OrderCountEntry p : newData) {
            if (p.equals(data)) {
                return true;
            }
        }
        return false;
    }


    public void setGuessLikeProductData(GuessLikeData details) {
        // 加载状态清零
        loading = false;
        // 是否还有更多
        needMore = false;
        // Appends one page of recommendations to the inherited mDatas after clearing the inherited
        // loading flag. needMore stays false unless the page has results, so a null or empty page
        // turns the load-more row into the footer.
        if (details != null && details.resultList != null && !details.resultList.isEmpty()) {
            needMore = details.hasMore();
            mDatas.addAll(details.resultList);
        }
        // Rows were appended, so the whole list is redrawn.
        notifyDataSetChanged();

    }

    /**
     * Holds one recommended product card. setData sets the visibility of each optional part in
     * both of its branches, because a recycled holder keeps whatever the previous product left
     * behind.
     */
    public class ProfileProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;

        @BindView(2131494267)
        TextView promotionPic;

        @BindView(R.id.name)
        TextView name;

        @BindView(2131494233)
        TextView productStorePrice;

        @BindView(2131494229)
        TextView productPrice;

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(2131494746)
        TextView tvServiceType;

        @BindView(2131494662)
        TextView tvArtisanNick;

        @BindView(R.id.gif_view)
        StarLevelGifView gifView;

        @BindView(R.id.iv_artisan_cert)
        ImageView ivArtisanCert;

        @BindView(R.id.ly_cert)
        LinearLayout lyCert;

        @BindView(2131494600)
        TextView timeLabel;

        @BindView(R.id.artisaninfo)
        RelativeLayout artisaninfo;

        @BindView(R.id.layoutContent)
        LinearLayout layoutContent;

        @BindView(R.id.layoutItem)
        CardView layoutItem;

        public ProfileProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setData(ThwartContent entity, int position) {
            // The params are read and set back unchanged, which still asks for a new layout pass.
            // The cast requires layoutItem's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutItem.getLayoutParams();
            layoutItem.setLayoutParams(params);
            // An empty URL skips loading and shows the empty image instead.
            if (StringUtil.isEmptyUri(entity.getImageUrl())) {
                Glide.clear(image);
                image.setImageResource(R.drawable.icon_empty_image);
            } else {
                // Loads through the fragment's context when the inherited mFragment is set, and
                // otherwise through the activity.
                if (mFragment != null) {
                    HImageLoader.loadDontAnimate(mFragment.getContext(), NetUtils.urlString(entity.getImageUrl(), image), R.drawable.icon_empty_image, image);
                } else {
                    HImageLoader.loadDontAnimate(mContext, NetUtils.urlString(entity.getImageUrl(), image), R.drawable.icon_empty_image, image);
                }
            }
            name.setText(entity.getProductName());

            if (StringUtil.isNotEmpty(entity.getStorePrice())) {
                productStorePrice.setVisibility(View.VISIBLE);
                // Example: a store price of 199 becomes ¥199, with the strike running across all
                // four characters.
                String price = "¥" + entity.getStorePrice();
                SpannableString spannableString = new SpannableString(price);
                StrikethroughSpan stpan = new StrikethroughSpan();
                spannableString.setSpan(stpan, 0, price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productStorePrice.setText(spannableString);
            } else {
                productStorePrice.setVisibility(View.GONE);
            }

            String serviceType = entity.getServiceTypeStr();
            // INVISIBLE rather than GONE keeps the label's space, so cards with and without a
            // service type keep the same layout.
            tvServiceType.setVisibility(TextUtils.isEmpty(serviceType) ? View.INVISIBLE : View.VISIBLE);
            tvServiceType.setText(serviceType);
            tvServiceType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Visibility depends on the price itself. parseDouble throws if price is not numeric.
            if (StringUtil.isNotEmpty(entity.getPrice())) {
                productPrice.setVisibility(View.VISIBLE);
                productPrice.setText(Utils.getAutoFormatPrice(Double.parseDouble(entity.getPrice()), true));

            } else {
                productPrice.setVisibility(View.GONE);
            }
            // 匠人的数据
            if (entity.getArtisan() != null) {
                ThwartContent.Artisan artisan = entity.getArtisan();
                artisaninfo.setVisibility(View.VISIBLE);
                gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory);
                tvArtisanNick.setText(artisan.nick);
                if (mFragment != null) {
                    HImageLoader.loadCircle(mFragment.getContext(), NetUtils.urlString(artisan.avatar, ivAvatar), R.drawable.img_head_default, ivAvatar);
                } else {
                    HImageLoader.loadCircle(mContext, NetUtils.urlString(artisan.avatar, ivAvatar), R.drawable.img_head_default, ivAvatar);
                }
                // The certificate icon shows only for certified artisans, and its image loads only
                // when certIcon is non-empty.
                if (artisan.isCert()) {
                    ivArtisanCert.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(artisan.certIcon)) {
                        HImageLoader.load(mContext,
                                NetUtils.urlString(artisan.certIcon, ivArtisanCert), ivArtisanCert);
                    }
                } else {
                    ivArtisanCert.setVisibility(View.GONE);
                }

                // The nick width is half the screen after 30dp is taken for the gutters, minus
                // 40dp more, and minus 22dp again when the artisan is certified. Example: on a
                // 1080px screen where 30dp, 40dp and 22dp are 90, 120 and 66px, this gives (1080 -
                // 90) / 2 - 120 = 375px, or 309px with a certificate.
                int screenWidth = (DeviceUtil.getScreenWidth() - Utils.dip2px(30)) / 2;
                // 需减去价格和间隔，头像和间隔,等宽度
                screenWidth = screenWidth - Utils.dip2px(40);
                fixShowCert(screenWidth, artisan.isCert(), tvArtisanNick);
            } else {
                artisaninfo.setVisibility(View.GONE);
            }

            // 增加活动标签展示
            if (!TextUtils.isEmpty(entity.activeTagName)) {
                // As with the service type, INVISIBLE keeps the tag's space when there is no
                // active tag.
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(entity.activeTagName);
            } else {
                promotionPic.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Holds only the footer layout, which onBindViewHolder makes visible each time the load-more
     * row is bound.
     */
    public class ProfileLoadMoreViewHolder extends BaseViewHolder {
        @BindView(R.id.layout_footer)
        LinearLayout layoutFooter;

        public ProfileLoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row that shows recently browsed products in a horizontal strip, under a header that opens
     * the browse history.
     */
    public class ProfileBrowseViewHolder extends BaseViewHolder {

        @BindView(R.id.ly_my_history)
        LinearLayout historyHead;

        @BindView(R.id.ly_my_browses)
        RecyclerView browseProductRecyclerView;


        public ProfileBrowseViewHolder(View view) {
            super(view);
        }

        public void setData(final Context context, List<SearchProductEntity> browseProductList) {

            if (browseProductList != null) {
                browseProductRecyclerView.setVisibility(View.VISIBLE);
                historyHead.setVisibility(View.VISIBLE);

                // recyclerView初始化
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                browseProductRecyclerView.setLayoutManager(linearLayoutManager);
                BrowseProductAdapter adapter = new BrowseProductAdapter(context, browseProductRecyclerView, browseProductList);
                adapter.setOnItemClickListener(new OnRvItemClickListener<SearchProductEntity>() {
                    @Override
                    public void onItemClick(SearchProductEntity data, int position) {
                        // A product tap records event 200647 with the product's id and opens the
                        // product detail route, passing the same id as scm_pre.
                        AppClickAgent.onEvent(context, "200647", "valueid=" + data.id);
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", data.id);
                        bundle.putString("productName", data.name);
                        bundle.putInt("serviceMode", data.serviceMode);
                        bundle.putString("spm_pre", "200647");
                        bundle.putString("scm_pre", data.id);
                        HRouter.open(context, Utils.open("app/product/detail"), bundle);
                    }
                });
                browseProductRecyclerView.setAdapter(adapter);
            } else {
                browseProductRecyclerView.setVisibility(View.GONE);
                historyHead.setVisibility(View.GONE);
            }
            // Logged-out users still see the history header but not the product strip; tapping the
            // header then asks them to log in through goMyHistory.
            if (!Settings.isLoggedIn()) {
                browseProductRecyclerView.setVisibility(View.GONE);
            }
        }

        /**
         * The binding class attaches this method to historyHead through a debouncing click
         * listener.
         */
        @OnClick(2131493667)
        void goMyHistory() {
            if (Settings.isNotLoggedIn()) {
                JumpUtil.askLogIn(mContext);
            } else {
                AppClickAgent.onEvent(mContext, "200646", "valueid=浏览历史");
                android.os.Bundle arguments = new Bundle();
                arguments.putString("spm_pre", "200646");
                arguments.putString("scm_pre", "浏览历史");

                HAnalytics.onEvent("b-mine.history.$");
                HRouter.open(mContext, Utils.open("app/my/scan/history"), arguments);
            }
        }
    }

    /**
     * Caps the width of the artisan's nick. The 22dp taken off applies only to certified artisans,
     * the same case in which ivArtisanCert is shown.
     */
    private void fixShowCert(int maxWidth, boolean isCert, TextView artisanNick) {
        if (isCert) {
            maxWidth = maxWidth - Utils.dip2px(mContext, 22);
        }
        artisanNick.setMaxWidth(maxWidth);
    }

}
