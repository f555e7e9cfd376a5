/*
 * Lays out one search result page in a RecyclerView. The rows are an optional banner, then at most
 * one content block (products, else shops, else artisans, else an empty-result hint followed by
 * recommended items), then an optional loading or footer row. getItemCount and getItemViewType
 * build the same row layout from the lists given to setData, the content-empty flag and the
 * inherited needMore and loading flags, so both must see the same state between notifications.
 * onCreateViewHolder turns each type into a holder that spans the full width, except for two-up
 * products, option cells and recommendations. onBindViewHolder maps each position back to a list
 * index with the same offsets and wires the stored click listeners, while an item decoration added
 * in the constructor spaces cells by view type.
 */
package com.renvazo.search.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.SafeListUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.search.model.BeginEndTimeEntity;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.magic.recommend.RecommendProductCommonViewHolder;
import com.renvazo.magic.recommend.model.RecommendForIndexItem;
import com.renvazo.search.R;
import com.renvazo.search.SearchArtisanViewHolder;
import com.renvazo.search.adapter.callback.ITabListener;
import com.renvazo.search.adapter.viewholder.SearchBannerViewHolder;
import com.renvazo.search.adapter.viewholder.SearchProductHorizontalViewHolder;
import com.renvazo.search.adapter.viewholder.SearchProductOptionsViewHolder;
import com.renvazo.search.adapter.viewholder.SearchProductVerticalViewHolder;
import com.renvazo.search.adapter.viewholder.SearchShopViewHolder;
import com.renvazo.search.data.SearchResultProduct;
import com.renvazo.search.data.SearchResultShop;
import com.renvazo.search.data.protocol.FilterOption;
import com.renvazo.search.data.protocol.entity.SearchWidgetLayout;

import java.util.List;
import java.util.Map;

/**
 * 搜索列表的适配器
 */

public class SearchResultAdapter extends BaseRecyAdapter {
    /**
     * View type codes for content rows. They stay clear of 0 (empty hint), 1 (loading more), 2
     * (footer) and 8 (recommendation title), which the switch statements use as bare numbers.
     */
    private static final int VIEW_TYPE_BANNER = 17;
    private static final int VIEW_TYPE_PRODUCT_ONE = 19;
    private static final int VIEW_TYPE_PRODUCT_TWO = 20;
    private static final int VIEW_TYPE_STUDIO = 21;
    private static final int VIEW_TYPE_ARTISAN = 22;
    /**
     * Type 0 has no case of its own in onCreateViewHolder and falls to the default branch, which
     * also builds an EmptySearchViewHolder.
     */
    private static final int EMPTY_ALL = 0;
    private static final int EMPTY_SEARCH = 23;
    private static final int VIEW_TYPE_RECOMMEND = 24;
    /**
     * Given to products whose widget name is blank or not recognised. Such rows get an empty
     * placeholder View, and nothing is bound to them.
     */
    private static final int VIEW_TYPE_UNKNOWN_PRODUCT = 25;
    private static final int VIEW_TYPE_PRODUCT_OPTIONS_ONE = 32;
    private static final int VIEW_TYPE_PRODUCT_OPTIONS_TWO = 33;
    /**
     * The four content lists come from setData and are read without null checks in getItemCount
     * and getItemViewType. They must be non-null before the list is laid out, unless content is
     * marked empty.
     */
    private List<SearchResultProduct> mProducts;
    private List<SearchArtisanEntity> mArtisan;
    private List<SearchResultShop> mStudio;
    /**
     * Recommended items, shown below the empty-result hint only when the product, shop and artisan
     * lists are all empty.
     */
    private List<RecommendForIndexItem> mThwartContents;
    /**
     * Passed to the banner together with its widgets when the banner content is rebuilt.
     */
    private List<FilterOption> mFilterOption;
    /**
     * When true, getItemCount returns only the banner row (if any), so no content, hint or bottom
     * rows appear.
     */
    private boolean mContentEmpty = false;
    private Activity mActivity;
    private IItemClickListener<SearchResultProduct> mProductIItemClickListener;
    private IItemClickListener<RecommendForIndexItem> mThwartContentIItemClickListener;
    private IItemClickListener<SearchArtisanEntity> mArtisanIItemClickListener;
    private IItemClickListener<SearchResultShop> mStudioIItemClickListener;
    private String mSearchWord;
    /**
     * Receives clicks on products inside a shop row, together with the adapter position rather
     * than the shop index.
     */
    private OnRvItemClickListener<SearchResultProduct> mProductClickListener;
    /**
     * Source of the banner row. The banner counts as present only when this layout and its data
     * are non-null and isHeaderNotEmpty is true.
     */
    private SearchWidgetLayout mCurrentWidgetLayout;
    /**
     * True selects the full-width ONE variants and false the two-up TWO variants, both for product
     * cards and for option rows.
     */
    private boolean isVertical;// 是否为竖列的展示
    private ITabListener mITabCheckedListener;
    private String mSearchType;
    private Map<String, BeginEndTimeEntity> mReserveTimes;
    private Map<Integer, FilterOption> mCategorySelectMap;
    private Map<String, List<FilterOption>> mFilterSelected;
    private Map<String,String> mBiMap;// 埋点数据
    /**
     * When false, binding the banner skips setBannerData and only pushes the listener, search
     * type, times, orientation and selections, so the banner content stays as it was.
     */
    private boolean isNeedRefreshHeader = true;

    public SearchResultAdapter(RecyclerView recyclerView) {
        // The base class gets no shared list and no single item layout: each view type inflates
        // its own layout, and the data arrives later through setData.
        super(recyclerView, null, -1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are worked out per child from its current view type, so the spacing
                // follows whatever rows getItemViewType lays out at that moment.
                int itemPosition = parent.getChildAdapterPosition(view);
                int itemViewType = parent.getAdapter().getItemViewType(itemPosition);
                // Index within the product list after skipping the banner row when present.
                // productPos 0 and 1 are the first two product cells.
                int productPos = itemPosition - getTopCount();

                // A type without a case here, such as the banner, shop, one-column product, empty,
                // title or bottom row, keeps the zero offsets RecyclerView starts with.
                switch (itemViewType) {
                    case VIEW_TYPE_PRODUCT_TWO:
                        // 3.5dp on each side leaves a 7dp gap between neighbouring cells and 3.5dp
                        // at the outer edges.
                        outRect.left = Utils.dip2px(3.5f);
                        outRect.right = Utils.dip2px(3.5f);
                        // The first two products get 10dp above them and later ones 5dp. For
                        // example, with a banner, position 1 gives productPos 0 (10dp) and
                        // position 3 gives productPos 2 (5dp).
                        if (productPos <= 1) {
                            outRect.top = Utils.dip2px(10f);
                        } else {
                            outRect.top = Utils.dip2px(5f);
                        }
                        break;
                    case VIEW_TYPE_RECOMMEND:
                        // The empty hint and the title row sit before the first recommendation, so
                        // with a banner, position 3 maps to index 0.
                        int productIndex = itemPosition - getTopCount() - 2;
                        outRect.left = Utils.dip2px(3.5f);
                        outRect.right = Utils.dip2px(3.5f);
                        // 第一行不加上边距
                        if (productIndex != 0 && productIndex != 1) {
                            outRect.top = Utils.dip2px(6f);
                        }
                        break;
                    case VIEW_TYPE_ARTISAN:
                        // Artisan rows span the full width and only get spacing above.
                        outRect.top = Utils.dip2px(10f);
                        break;
                    case VIEW_TYPE_PRODUCT_OPTIONS_ONE:
                        // Full-width option rows are padded 10dp above and below.
                        outRect.top = Utils.dip2px(10f);
                        outRect.bottom = Utils.dip2px(10f);
                        break;
                    case VIEW_TYPE_PRODUCT_OPTIONS_TWO:
                        outRect.left = Utils.dip2px(3.5f);
                        outRect.right = Utils.dip2px(3.5f);
                        // Same top-spacing rule as two-up product cards, measured on the same
                        // productPos.
                        if (productPos <= 1) {
                            outRect.top = Utils.dip2px(10f);
                        } else {
                            outRect.top = Utils.dip2px(5f);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 1, 2 and 8 are the bare numbers that getItemViewType and getBottomViewType return
        // for the loading, footer and recommendation title rows.
        switch (viewType) {
            case 2: // 底部
                return new FooterAdViewHolder(inflateViewFullSpan(parent, R.layout.view_ad_footer, true));
            case 1: // 加载更多
                return new LoadingMoreViewHolder(inflateViewFullSpan(parent, R.layout.list_footer_loading, true));

            case VIEW_TYPE_BANNER:
                View inflateView = inflateViewFullSpan(parent, R.layout.item_search_banner_layout, true);
                return new SearchBannerViewHolder(inflateView);

            case VIEW_TYPE_PRODUCT_ONE:
                return new SearchProductHorizontalViewHolder(inflateViewFullSpan(parent, R.layout.search_product_horizontal_view, true));

            case VIEW_TYPE_PRODUCT_TWO:
                // Inflated without full span, so these cells take a single span and sit beside
                // other cells in the staggered grid.
                return new SearchProductVerticalViewHolder(inflateView(parent, R.layout.search_product_vertical_view));

            case VIEW_TYPE_STUDIO:
                return new SearchShopViewHolder(inflateViewFullSpan(parent, R.layout.search_shop_item_view, true));

            case VIEW_TYPE_ARTISAN:
                return new SearchArtisanViewHolder(inflateViewFullSpan(parent, R.layout.item_search_artisan_layout, true));

            case EMPTY_SEARCH:
                return new EmptySearchViewHolder(inflateViewFullSpan(parent, R.layout.item_search_empty, true));

            case VIEW_TYPE_RECOMMEND:
                // Recommendations also take a single span each, side by side.
                return new RecommendProductCommonViewHolder(inflateView(parent, R.layout.recommend_product_common_view));
            case 8: // 猜你喜欢的标题
                return new RecommendForUViewHolder(inflateViewFullSpan(parent, R.layout.view_guess_like_header, true));
            case VIEW_TYPE_PRODUCT_OPTIONS_ONE:
                View view = inflateViewFullSpan(parent, R.layout.search_product_result_options_view, true);
                return new SearchProductOptionsViewHolder(view);
            case VIEW_TYPE_PRODUCT_OPTIONS_TWO:
                // The two-up option cell uses the same layout as the one-column one but without
                // full span.
                View viewTwo = inflateView(parent, R.layout.search_product_result_options_view);
                return new SearchProductOptionsViewHolder(viewTwo);
            case VIEW_TYPE_UNKNOWN_PRODUCT:
                // An empty View. A product of unknown widget type keeps its position but shows
                // nothing, and no branch in onBindViewHolder matches it.
                View fakeProduct = new View(mContext);
                return new BaseViewHolder(fakeProduct);
            default:
                // Reached by EMPTY_ALL (0) and by any other unlisted code, giving the empty-result
                // hint.
                return new EmptySearchViewHolder(inflateViewFullSpan(parent, R.layout.item_search_empty, true));
        }
    }

    /**
     * Inflates through the base class. When fullSpan is true and the params belong to a
     * StaggeredGridLayoutManager, the cell is made to span every column; under any other layout
     * manager the params are left as they are.
     */
    private View inflateViewFullSpan(ViewGroup parent, int layoutId, boolean fullSpan) {
        View view = inflateView(parent, layoutId);
        if (fullSpan) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The banner takes position 0 only when isBannerNotEmpty holds; otherwise content starts
        // at position 0 and getTopCount is 0.
        if (position == 0 && isBannerNotEmpty()) {
            return VIEW_TYPE_BANNER;
        }

        if (isContentEmpty()) {
            return 2;
        }
        // Result lists are checked in the fixed order products, shops, artisans, matching
        // getItemCount, so only the first non-empty list is shown even when the others hold items.
        if (!mProducts.isEmpty()) {
            // Worked out before the last-row check because getBottomViewType hands it back
            // whenever the last row is a real item.
            int productViewType = getProductViewType(position);
            // 默认商品在列表最后一个，做load more需要特殊处理
            if (position == getItemCount() - 1) {
                return getBottomViewType(productViewType);
            } else {
                return productViewType;
            }
        } else if (!mStudio.isEmpty()) {
            if (position == getItemCount() - 1) {
                return getBottomViewType(VIEW_TYPE_STUDIO);
            } else {
                return VIEW_TYPE_STUDIO;
            }

        } else if (!mArtisan.isEmpty()) {
            if (position == getItemCount() - 1) {
                return getBottomViewType(VIEW_TYPE_ARTISAN);
            } else {
                return VIEW_TYPE_ARTISAN;
            }
        } else {
            // Layout for an empty result with recommendations: hint at getTopCount, the title
            // right after it, then the recommendations, then the bottom row. For example, no
            // banner, three items and needMore false give hint 0, title 1, items 2 to 4 and footer
            // 5.
            if (!mThwartContents.isEmpty()) {
                if (position == getTopCount()) {
                    return EMPTY_ALL;
                } else if (position == getTopCount() + 1) {
                    return 8;
                } else if (position == getItemCount() - 1) {
                    return getBottomViewType(VIEW_TYPE_RECOMMEND);
                } else {
                    return VIEW_TYPE_RECOMMEND;
                }
            } else {
                // Without recommendations only the hint and the bottom row remain. With no banner
                // and needMore false, that is the hint at 0 and the footer at 1.
                if (position == getTopCount()) {
                    return EMPTY_ALL;
                }
                return 2;
            }
        }
    }

    /**
     * Decides what the last position shows. getItemCount adds an extra row unless needMore is set
     * and no load is running; in that case the last row is real content and keeps viewType.
     * Otherwise the extra row is the loading row (1) while more pages are expected, or the footer
     * (2) when none are.
     */
    private int getBottomViewType(int viewType) {
        if (needMore && !loading) {

            return viewType;
        } else {
            // 1：加载更多，2：底部
            return needMore ? 1 : 2;
        }
    }

    /**
     * Maps a product's widget name to a view type, ignoring case: product gives a product card,
     * imgText or text gives an option row, each in the one-column or two-up form chosen by
     * isVertical. A null item, a blank name or any other name gives VIEW_TYPE_UNKNOWN_PRODUCT.
     */
    private int getProductViewType(int position) {
        int topCount = getTopCount();
        int index = position - topCount;

        // The last position can be the extra loading or footer row, one past the product list;
        // getBottomViewType then discards the type computed for it.
        SearchResultProduct safe = SafeListUtils.Companion.getSafe(mProducts, index);
        if (safe == null || EmptyUtils.isEmpty(safe.getWidgetName())) {
            return VIEW_TYPE_UNKNOWN_PRODUCT;
        } else if ("product".equalsIgnoreCase(safe.getWidgetName())) {
            return isVertical ? VIEW_TYPE_PRODUCT_ONE : VIEW_TYPE_PRODUCT_TWO;
        } else if ("imgText".equalsIgnoreCase(safe.getWidgetName()) || "text".equalsIgnoreCase(safe.getWidgetName())) {
            return isVertical ? VIEW_TYPE_PRODUCT_OPTIONS_ONE : VIEW_TYPE_PRODUCT_OPTIONS_TWO;
        } else {
            return VIEW_TYPE_UNKNOWN_PRODUCT;
        }

    }

    /**
     * Counts rows in the same order getItemViewType assigns them. For example, a banner and four
     * products with needMore true and loading false give 1 + 4 = 5 rows, while loading true adds a
     * loading row for 6.
     */
    @Override
    public int getItemCount() {
        int i = getTopCount();
        if (isContentEmpty()) {
            // Content marked empty shows only the banner row, if any, and no bottom row.
            return i;
        } else if (!mProducts.isEmpty()) {
            i += mProducts.size();
        } else if (!mStudio.isEmpty()) {
            i += mStudio.size();
        } else if (!mArtisan.isEmpty()) {
            i += mArtisan.size();
        } else {
            i += 1;// 空结果提示
            i += mThwartContents.isEmpty() ? 0 : 1;// 猜你喜欢的标题
            i += mThwartContents.size();
        }
        // The extra bottom row exists unless more pages are expected and no load is running; see
        // getBottomViewType.
        if (!needMore || loading) {
            i += 1;
        }

        return i;
    }

    /**
     * Rows above the content, 0 or 1 for the banner. Every position-to-index conversion in this
     * class subtracts it.
     */
    public int getTopCount() {
        int topCount = 0;
        topCount += isBannerNotEmpty() ? 1 : 0;
        return topCount;
    }
    /**
     * Null checks come first so that a missing layout or missing data simply means no banner.
     */
    private boolean isBannerNotEmpty() {
        if (mCurrentWidgetLayout == null ||
                mCurrentWidgetLayout.getData() == null) {
            return false;
        } else {
            return mCurrentWidgetLayout.isHeaderNotEmpty();
        }
    }

    /**
     * 筛选标签的回调，传给 banner 和选项的 ViewHolder
     *
     * @param ITabListener
     */
    public void setITabCheckedListener(ITabListener ITabListener) {
        this.mITabCheckedListener = ITabListener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch below recovers the list index from position with the same offsets
        // getItemViewType uses, so the two must change together.
        if (holder instanceof SearchBannerViewHolder) {
            SearchBannerViewHolder bannerViewHolder = (SearchBannerViewHolder) holder;
            // 数据可能为null,这里需要判断一下
            if (mCurrentWidgetLayout != null && mCurrentWidgetLayout.getData() != null
                    && mCurrentWidgetLayout.getData().getWidgets() != null) {
                // The widgets must also be non-null here, a stricter test than isBannerNotEmpty.
                // Without them the row is hidden rather than removed, so positions do not shift.
                bannerViewHolder.mItemRootLayout.setVisibility(View.VISIBLE);
                // Skipping setBannerData lets selection and state updates reach the banner without
                // rebuilding its widgets.
                if (isNeedRefreshHeader) {
                    bannerViewHolder.setBannerData(mContext, mCurrentWidgetLayout.getData().getWidgets(), mFilterOption);
                }
                bannerViewHolder.setITabCheckedListener(mITabCheckedListener);
                bannerViewHolder.setBiData(getBiPreMap(), mCurrentWidgetLayout.getSpm(),mBiMap);
                bannerViewHolder.updateSearchType(mSearchType);
                bannerViewHolder.updateReserveTime(mReserveTimes);
                bannerViewHolder.setVertical(isVertical);
                bannerViewHolder.setCategorySelect(mCategorySelectMap);
                bannerViewHolder.setFilterSelect(mFilterSelected);

            } else {
                bannerViewHolder.mItemRootLayout.setVisibility(View.GONE);
            }

        }
        if (holder instanceof SearchProductHorizontalViewHolder) {
            SearchProductHorizontalViewHolder searchResultProductViewHolder = (SearchProductHorizontalViewHolder) holder;
            // Products start after the banner row, so with a banner, position 1 is product 0.
            int productIndex = position - getTopCount();
            SearchResultProduct searchResultProduct = SafeListUtils.Companion.getSafe(mProducts, productIndex);
            searchResultProductViewHolder.setData(searchResultProduct, productIndex);
            // The lambda captures the item and index from this bind but reads the listener only
            // when clicked. A listener set later still receives clicks, and rebinding replaces the
            // captured values.
            searchResultProductViewHolder.itemView.setOnClickListener(v -> {
                if(mProductIItemClickListener!= null){
                    mProductIItemClickListener.onClick(searchResultProduct,productIndex);
                }
            });
        }

        if (holder instanceof SearchProductVerticalViewHolder) {
            SearchProductVerticalViewHolder searchProductVerticalViewHolder = (SearchProductVerticalViewHolder) holder;
            int productIndex = position - getTopCount();
            SearchResultProduct searchResultProduct = SafeListUtils.Companion.getSafe(mProducts, productIndex);
            searchProductVerticalViewHolder.setData(searchResultProduct, productIndex);
            searchProductVerticalViewHolder.itemView.setOnClickListener(v -> {
                if(mProductIItemClickListener!= null){
                    mProductIItemClickListener.onClick(searchResultProduct,productIndex);
                }
            });
        }

        if (holder instanceof SearchProductOptionsViewHolder) {
            SearchProductOptionsViewHolder searchProductOptionsViewHolder = (SearchProductOptionsViewHolder) holder;
            int productIndex = position - getTopCount();
            SearchResultProduct searchResultProduct = SafeListUtils.Companion.getSafe(mProducts, productIndex);
            // Option rows receive the tab listener and the item listener directly and handle their
            // own clicks, unlike the plain product rows above.
            searchProductOptionsViewHolder.setITabCheckedListener(mITabCheckedListener);
            searchProductOptionsViewHolder.setData(searchResultProduct,productIndex, isVertical);
            searchProductOptionsViewHolder.setItemClickListener(mProductIItemClickListener);
        }
        if (holder instanceof SearchArtisanViewHolder) {
            SearchArtisanViewHolder searchArtisanViewHolder = (SearchArtisanViewHolder) holder;
            int artisanIndex = position - getTopCount();
            SearchArtisanEntity artisan = SafeListUtils.Companion.getSafe(mArtisan, artisanIndex);
            // The last flag compares against the artisan list size, so it marks the final artisan
            // even when a bottom row follows it.
            searchArtisanViewHolder.setData(mContext, artisan, artisanIndex, artisanIndex == mArtisan.size() - 1);
            searchArtisanViewHolder.mLayoutItem.setOnClickListener(v -> {
                if(mArtisanIItemClickListener != null){
                    mArtisanIItemClickListener.onClick(artisan, artisanIndex);
                }
            });
        }
        if (holder instanceof SearchShopViewHolder) {
            int shopIndex = position - getTopCount();
            SearchResultShop shop = SafeListUtils.Companion.getSafe(mStudio, shopIndex);
            ((SearchShopViewHolder) holder).setData(shop, position, (studioProduct, index) -> {
                if(mProductClickListener!= null){
                    mProductClickListener.onItemClick(studioProduct,position);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if(mStudioIItemClickListener != null){
                    mStudioIItemClickListener.onClick(shop,shopIndex);
                }

            });

        }
        if (holder instanceof EmptySearchViewHolder) {
            EmptySearchViewHolder emptySearchViewHolder = (EmptySearchViewHolder) holder;
            // A blank search word shows the category no-result message; otherwise the word is
            // formatted into the no-result message.
            if (StringUtil.isEmpty(mSearchWord)) {
                emptySearchViewHolder.setViewData(mContext.getString(R.string.search_category_no_result));
            } else {
                emptySearchViewHolder.setViewData(mContext.getString(R.string.search_no_result, mSearchWord));
            }
        }
        if (holder instanceof RecommendProductCommonViewHolder) {
            RecommendProductCommonViewHolder recommendProductViewHolder = (RecommendProductCommonViewHolder) holder;
            // The empty hint and title rows sit before the recommendations, hence the extra minus
            // 2. With a banner, position 3 gives item 0.
            int productIndex = position - getTopCount() - 2;
            RecommendForIndexItem recommendItem = SafeListUtils.Companion.getSafe(mThwartContents, productIndex);
            recommendProductViewHolder.setData(mContext, recommendItem, productIndex);
            recommendProductViewHolder.layoutContent.setOnClickListener(v -> {
                if(mThwartContentIItemClickListener != null){
                    mThwartContentIItemClickListener.onClick(recommendItem,productIndex);
                }
            });
        }
        if (holder instanceof FooterAdViewHolder) {
            ((FooterAdViewHolder) holder).lyFooter.setVisibility(View.VISIBLE);

        }
        // The title row is hidden and set to 1px height instead of being dropped, so it keeps its
        // slot and the minus-2 offset for recommendations still lines up.
        if (holder instanceof RecommendForUViewHolder) {
            ((RecommendForUViewHolder) holder).itemView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = ((RecommendForUViewHolder) holder).itemView.getLayoutParams();
            // Builds params when the view has none, so that the height can still be set.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            layoutParams.height = 1;
            ((RecommendForUViewHolder) holder).itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Keeps the given list references as they are and does not notify the RecyclerView. The caller
     * has to trigger a refresh, and later changes to these lists show up on the next count or
     * bind.
     */
    public void setData(List<SearchResultProduct> mSearchResultItems,
                        List<SearchResultShop> mStudio,
                        List<SearchArtisanEntity> mArtisan,
                        List<RecommendForIndexItem> mThwartContentItems,
                        List<FilterOption> mFilterOptions) {
        this.mProducts = mSearchResultItems;
        this.mStudio = mStudio;
        this.mArtisan = mArtisan;
        this.mThwartContents = mThwartContentItems;
        this.mFilterOption = mFilterOptions;
    }

    /**
     * Size of the list actually shown, chosen in the same order as getItemCount. Unlike
     * getItemCount it null-checks, ignores the banner, bottom row and recommendations, and gives 0
     * for an empty result.
     */
    public int getItemSize() {
        if (mProducts!= null && !mProducts.isEmpty()) {
            return mProducts.size();
        } else if (mStudio!= null && !mStudio.isEmpty()) {
            return mStudio.size();
        } else if (mArtisan != null && !mArtisan.isEmpty()) {
            return mArtisan.size();
        } else {
            return 0;
        }
    }

    public void setSearchWord(String searchWords) {
        this.mSearchWord = searchWords;
    }


    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }
    public boolean isVertical() {
        return isVertical;
    }

    /**
     * Replaces the banner source. getTopCount, and with it every position offset, changes when the
     * banner switches between present and absent.
     */
    public void setCurrentWidgetLayout(SearchWidgetLayout widgetLayout, String searchType) {
        this.mCurrentWidgetLayout = widgetLayout;
        this.mSearchType = searchType;
    }

    public void updateReserveTime(Map<String, BeginEndTimeEntity> timesMap) {
        this.mReserveTimes = timesMap;
    }

    public void setProductClickListener(IItemClickListener<SearchResultProduct> itemClickListener) {
        this.mProductIItemClickListener = itemClickListener;
    }

    public void setArtisanClickListener(IItemClickListener<SearchArtisanEntity> itemClickListener) {
        this.mArtisanIItemClickListener = itemClickListener;
    }

    public void setStudioClickListener(IItemClickListener<SearchResultShop> artisanClick, OnRvItemClickListener<SearchResultProduct> productClick) {
        this.mStudioIItemClickListener = artisanClick;
        this.mProductClickListener = productClick;
    }

    public void setThwartContentClickListener(IItemClickListener<RecommendForIndexItem> recommendForIndexItemIItemClickListener) {
        this.mThwartContentIItemClickListener =  recommendForIndexItemIItemClickListener;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Checked first in getItemCount and getItemViewType, ahead of all list contents.
     */
    public void setContentEmpty(boolean duplicate) {
        this.mContentEmpty = duplicate;
    }

    public boolean isContentEmpty() {
        return mContentEmpty;
    }

    /**
     * Only the reference is stored; it is handed to the banner on each bind.
     */
    public void setCategorySelect(Map<Integer, FilterOption> categorySelectMap){
        this.mCategorySelectMap = categorySelectMap;
    }
    public void setFilterSelected(Map<String, List<FilterOption>> filterSelectMap){
        this.mFilterSelected = filterSelectMap;
    }
    public void setBiData(Map<String, String> biMap){
        this.mBiMap = biMap;
    }

    /**
     * False keeps the banner's current widgets on later binds; see onBindViewHolder.
     */
    public void setNeedRefreshHeader(boolean needRefreshHeader) {
        isNeedRefreshHeader = needRefreshHeader;
    }
}
