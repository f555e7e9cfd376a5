/*
 * Feeds a search-results grid in a RecyclerView, with two content modes chosen by whether search
 * results exist. With results, each row is a product card built by showBodyItem, followed by one
 * footer that shows either loading or guess-more depending on the inherited needMore flag. With no
 * results but a guess-like list, the rows are an empty-result notice, a "recommend for you"
 * header, one card per guess product and a footer; with neither list, there is a single empty
 * notice. getItemCount, getItemViewType and onBindViewHolder share one position layout, so all
 * three must change together. The static column count and image width are shared by every instance
 * and are read when holders are created.
 */
package cn.cyrilin.search.adapter;

import android.content.Intent;
import android.graphics.Paint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.domain.GuessLikeData;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.web.WebViewNavbarActivity;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.base.search.model.SearchProductEntity;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.List;

/**
 * Grid adapter for search results; mDatas, mContext, needMore, loading and mOnItemClickListener
 * come from BaseRecyAdapter.
 */
public class SearchProductRecyclerAdapter extends BaseRecyAdapter<SearchProductEntity, RecyclerView.ViewHolder>{
    /** The list's fragment (an android.app one, which Glide 3 takes), set by the fragment. */
    public android.app.Fragment mFragment;

    /**
     * When set, showBodyItem loads images with Glide.with(fragment), which ties requests to that
     * fragment's lifecycle; otherwise it uses the context.
     */
    public void setFragment(android.app.Fragment fragment) {
        mFragment = fragment;
    }


    /**
     * View type for a search-result card; its span depends on viewLayoutCount.
     */
    private final static int BODY_ITEM_TYPE = 5;
    /**
     * View type for a guess-like product card, used only when there are no search results.
     */
    private final static int _BODY_PRODUCT_TYPE = 3;

    private static int viewLayoutCount = 2; // 布局为两侧, 为1时为单排
    /**
     * Square side in px of each card image, shared by all instances because it is static;
     * SearchProductViewHolder reads it once in its constructor.
     */
    private static int viewImageWidth = 0;
    /**
     * Set by the constructor to 2 dp converted to px.
     */
    private static int itemMargin;
    private String mKeyWord;
    /**
     * Same list object the caller passed in, so setULikeProductData's addAll is also visible to
     * the caller.
     */
    private final List<ThwartContent> mProducts;


    /**
     * The RecyclerView must already have a GridLayoutManager, since the constructor casts to it
     * and installs a span lookup. Image width example: if dip2px(…, 6) returns 18 and
     * BaseApplication.width is 1080, each image side is (1080 - 18) / 2 = 531 px.
     */
    public SearchProductRecyclerAdapter(RecyclerView recyclerView, List<SearchProductEntity> data, List<ThwartContent> guessProducts) {
        super(recyclerView, data, 0);
        viewImageWidth = viewLayoutCount == 1 ? Utils.dip2px(BaseApplication.getInstance(), 110)
                : (BaseApplication.width - Utils.dip2px(BaseApplication.getInstance(), 6)) / 2;
        itemMargin = Utils.dip2px(BaseApplication.getInstance(), 2);
        // Keeps the caller's list itself, so setSearchProductData appends into it.
        mDatas = data;
        mProducts = guessProducts;

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Full-width rows take span size 2 and grid cells take 1; the lookup calls
        // getItemViewType, so it always follows the current position layout.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                int spanSize = 1;
                switch (viewType) {
                    case 4: // empty
                    case 1: // footer loading
                    case 2: // footer guess more
                    case 8: // recommend for you
                        spanSize = 2;
                        break;
                    case _BODY_PRODUCT_TYPE:
                        spanSize = 1;
                        break;
                    case BODY_ITEM_TYPE:
                        // In one-row mode a search card fills both spans, giving one card per
                        // line.
                        if (viewLayoutCount == 1) {
                            spanSize = 2;
                        } else {
                            spanSize = 1;
                        }
                        break;
                    default:
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map to types in one of three layouts; these must match getItemCount and the
        // index arithmetic in onBindViewHolder.
        int type = 0;
        if (mDatas == null || mDatas.isEmpty()) {
            // Example with no results and 3 guess products: the count is 6, position 0 is the
            // empty notice, 1 the header, 2 to 4 product cards, and 5 the footer.
            if (mProducts != null && !mProducts.isEmpty()) {
                if (position == 0) {
                    type = 4; // empty
                } else if (position == 1) {
                    type = 8; // recommend for you
                } else if (needMore && position == getItemCount() - 1) {
                    type = 1; // footer loading
                } else if (!needMore && position == getItemCount() - 1) {
                    type = 2; // footer guess more
                } else {
                    type = _BODY_PRODUCT_TYPE;
                }
            } else {
                // With both lists empty the count is 1, so position 0 gets the empty type; type 0
                // falls to the default branch of onCreateViewHolder.
                if (position == 0) {
                    if (getItemCount() == 1) {
                        type = 4; // empty
                    } else {
                        type = 0; // 不显示该item
                    }
                } else {
                    type = 0; // 不显示该item
                }
            }
        } else {
            // With results, the last position is the footer and every earlier position p is the
            // card for mDatas.get(p).
            if (!needMore && position == getItemCount() - 1) {
                type = 2; // footer guess more
            } else if (needMore && position == getItemCount() - 1) {
                type = 1; // footer loading
            } else {
                type = BODY_ITEM_TYPE;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: // footer loading
                holder = new FooterLoadingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_footer_loading, viewGroup, false));
                break;
            case BODY_ITEM_TYPE: {
                // The card layout is chosen from the static viewLayoutCount at creation time, so
                // holders made in the other mode keep their old layout.
                int resouceId = viewLayoutCount == 2 ? R.layout.search_product_list_item : R.layout.search_product_list_item_one_row;
                View v = LayoutInflater.from(mContext).inflate(resouceId, viewGroup, false);
                holder = new SearchProductViewHolder(v);
            }
            break;
            case 4: // empty
                holder = new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_empty, viewGroup, false));
                break;
            case 2: // footer guess more
                holder = new FooterGuessViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_guess_like_footer, viewGroup, false));
                break;
            case 8: // recommend for you
                holder = new RecommendForUViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.view_guess_like_header, viewGroup, false));
                break;
            case _BODY_PRODUCT_TYPE:
                holder = new ProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.view_home_thwart_product_item_onelineartisan, viewGroup, false));
                break;
            default:
                holder = new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_empty, viewGroup, false));
                break;
        }
        return holder;
    }

    /**
     * Updates the static mode and image width for all instances; holders already created keep
     * their size, because only the holder constructor reads viewImageWidth.
     */
    public void setViewLayoutCount(int count) {
        viewLayoutCount = count;
        if (count == 1) {
            viewImageWidth=Utils.dip2px(BaseApplication.getInstance(), 110);
        } else {
            viewImageWidth = (BaseApplication.width - Utils.dip2px(BaseApplication.getInstance(), 6)) / 2;
        }
    }

    public void setSearchKeyWord(String key) {
        mKeyWord = key;
    }

    /**
     * Example: 20 results give 21 items, the last being the footer.
     */
    @Override
    public int getItemCount() {
        // 没有product搜索数据,则有两个item,product和guess的
        if (mDatas == null || mDatas.isEmpty()) {
            if ((mProducts == null || mProducts.isEmpty())) {
                return 1;
            } else {
                // the last item is always a footer
                return 2 + mProducts.size() + 1;
            }
        } else { // 有product数据,则不需要header
            return mDatas.size() + 1;
        }
    }

    /**
     * Resets paging flags, then appends a non-empty page and takes needMore from data.hasMore();
     * an empty or null page leaves needMore false, so the footer becomes the guess-more type.
     */
    public void setULikeProductData(GuessLikeData data) {
        needMore = false;
        loading = false;
        if (data != null && data.resultList != null && !data.resultList.isEmpty()) {
            mProducts.addAll(data.resultList);
            needMore = data.hasMore();// 分页加载
        }
        notifyDataSetChanged();
    }

    /**
     * needMore becomes true only when the page holds exactly 20 entries; a page of 19 or of zero
     * ends paging, and the footer switches to the guess-more type.
     */
    public void setSearchProductData(List<SearchProductEntity> resultList) {
        needMore = false;
        loading = false;
        if (resultList != null && !resultList.isEmpty()) {
            mDatas.addAll(resultList);
            // 分页加载
            if (resultList.size() == 20) {
                needMore = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A holder is checked against each type in turn; only one instanceof test can match.
        if (holder instanceof SearchProductViewHolder) {
            final SearchProductViewHolder searchProductViewHolder = (SearchProductViewHolder) holder;
            final SearchProductEntity product = mDatas.get(position);
            showBodyItem(searchProductViewHolder,product,position);

            // The listener reports the position captured at bind time.
            searchProductViewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(product, position);
                    }
                }
            });
        }
        if (holder instanceof EmptyViewHolder) {
            final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // With no keyword, the category no-result text is shown; otherwise the keyword is
            // formatted into the search no-result string.
            if (StringUtil.isEmpty(mKeyWord)) {
                emptyViewHolder.setViewData(R.drawable.img_lost_nosearch, mContext.getString(R.string.search_category_no_result));
            } else {
                emptyViewHolder.setViewData(R.drawable.img_lost_nosearch, mContext.getString(R.string.search_no_result, mKeyWord));
            }
        }
        if (holder instanceof FooterLoadingViewHolder) {
            final FooterLoadingViewHolder footerLoadingViewHolder = (FooterLoadingViewHolder) holder;
            footerLoadingViewHolder.layoutFooter.setVisibility(View.VISIBLE);
        }
        if (holder instanceof RecommendForUViewHolder) {
        }
        if (holder instanceof FooterGuessViewHolder) {
            final FooterGuessViewHolder footerLoadingViewHolder = (FooterGuessViewHolder) holder;
            footerLoadingViewHolder.lyFooter.setVisibility(View.VISIBLE);
            ((RecyclerView.LayoutParams) footerLoadingViewHolder.lyFooter.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder holder1 = (ProductViewHolder) holder;
            // Guess products start at position 2, after the empty notice and the header, so
            // position p shows mProducts.get(p - 2).
            final ThwartContent thwartContent = mProducts.get(position - 2);
            holder1.setViewData(thwartContent, mContext, super.mFragment);

            holder1.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(thwartContent, position);
                    }
                }
            });
        }
    }

    /**
     * Fills a search card from product; index is the adapter position and picks the first-row
     * spacing and the left or right column padding. Because holders are recycled, each optional
     * view is explicitly shown or hidden here, not left as set by an earlier bind.
     */
    private void showBodyItem(final SearchProductViewHolder holder,final SearchProductEntity product, final int index) {
        holder.nameView.setText(product.name);

        // Group-buy items show leaderPrice; other items show price.
        if (product.isPintuanEntity()) {
            holder.priceView.setText(Utils.getAutoFormatPintuanPrice(product.leaderPrice, 11, 16, 11));
        } else {
            holder.priceView.setText(Utils.getAutoFormatPrice(product.price, 11, 16, 11));
        }

        // Without favNumInfo the count gets a fixed suffix; serviceMode 1 below then overwrites
        // this text with the apply count.
        if (TextUtils.isEmpty(product.favNumInfo)) {
            holder.useNumberView.setText(product.sellAmount + "人喜欢");
        } else {
            holder.useNumberView.setText(product.sellAmount + product.favNumInfo);
        }
        // Only mode 1 shows the mode status label, with the apply count in colored HTML text.
        if(product.serviceMode == 1){
            holder.useNumberView.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">%d</font>", product.o2mApplyNum)));
            holder.modeStatus.setVisibility(View.VISIBLE);
            holder.modeStatus.setText(product.o2mStatusIcon);
        }else {
            holder.modeStatus.setVisibility(View.GONE);
        }
        holder.gifView.setLevel(product.artisanLevel,product.artisanGlory,"");
        // Both branches load the avatar as a circle, the cover with placeholder and error images,
        // and the ribbon; they differ only in the Glide scope.
        if (mFragment != null) {
            Glide.with(mFragment).load(NetUtils.urlString(product.artisanAvatar, holder.ivAvatar)).error(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(mFragment.getActivity())).into(holder.ivAvatar);

            Glide.with(mFragment).load(NetUtils.urlString(product.coverPic, holder.imageView))
                    .placeholder(R.drawable.img_lose_works).error(R.drawable.default_empty_product_image).into(holder.imageView);

            if(StringUtil.isNotEmpty(product.viewActiveImg)){
                Glide.with(mFragment).load(NetUtils.urlString(product.viewActiveImg, holder.ivRibbon)).into(holder.ivRibbon);
                holder.ivRibbon.setVisibility(View.VISIBLE);
            }else{
                holder.ivRibbon.setVisibility(View.GONE);
            }

        } else {
            Glide.with(mContext).load(NetUtils.urlString(product.artisanAvatar, holder.ivAvatar)).error(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(mContext)).into(holder.ivAvatar);

            Glide.with(mContext).load(NetUtils.urlString(product.coverPic, holder.imageView))
                    .placeholder(R.drawable.img_lose_works).error(R.drawable.default_empty_product_image).into(holder.imageView);

            if(StringUtil.isNotEmpty(product.viewActiveImg)){
                Glide.with(mContext).load(NetUtils.urlString(product.viewActiveImg, holder.ivRibbon)).into(holder.ivRibbon);
                holder.ivRibbon.setVisibility(View.VISIBLE);
            }else{
                holder.ivRibbon.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(product.activeTagName)) {
            holder.promotionView.setVisibility(View.GONE);
        } else {
            holder.promotionView.setVisibility(View.VISIBLE);
            holder.promotionView.setText(product.activeTagName);
        }


        // This relies on promotionView's visibility having just been set above, so the two steps
        // must keep this order.
        if (TextUtils.isEmpty(product.timeLabel)) {
            holder.timeLabel.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) holder.promotionView.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 4f);
        } else {
            holder.timeLabel.setVisibility(View.VISIBLE);
            holder.timeLabel.setText(product.timeLabel);

            // Promotion and time label both shown: no top gap on the promotion; otherwise it gets
            // a 4 dp gap.
            if (holder.promotionView.getVisibility() == View.VISIBLE) {
                ((RelativeLayout.LayoutParams) holder.promotionView.getLayoutParams()).topMargin = 0;
            }else{
                ((RelativeLayout.LayoutParams) holder.promotionView.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 4f);
            }
        }
        // Top margin of the card; it stays 0 except for the first row in two-column mode.
        int paddingTop = 0;
        if (viewLayoutCount == 1) {
            if (holder.vSpaceTop != null) {
                // In one-row mode only the first card shows the top spacer.
                if (index == 0) {
                    holder.vSpaceTop.setVisibility(View.VISIBLE);
                } else {
                    holder.vSpaceTop.setVisibility(View.GONE);
                }
            }
            if (holder != null && holder.tvMarketPrice != null) {
                // Strike-through is added with OR, so binding the same view again does not clear
                // other paint flags.
                holder.tvMarketPrice.setPaintFlags(holder.tvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Group-buy items show their regular price struck through; others show
                // marketPrice, or nothing when it is empty.
                if (product.isPintuanEntity()) {
                    if (StringUtil.isNotEmpty("" + product.price)) {
                        holder.tvMarketPrice.setText(Utils.getPriceText(product.price));
                    } else {
                        holder.tvMarketPrice.setText("");
                    }
                } else {
                    if (StringUtil.isNotEmpty(product.marketPrice)) {
                        holder.tvMarketPrice.setText(Utils.getAutoFormatPrice(Utils.getDouble(product.marketPrice), false));
                    } else {
                        holder.tvMarketPrice.setText("");
                    }
                }
            }
            if (holder.tvShopName != null) {
                // The shop name is shown and clickable only when both storeName and storeSerial
                // are present.
                if (StringUtil.isEmpty(product.storeName) || StringUtil.isEmpty(product.storeSerial)) {
                    holder.tvShopName.setVisibility(View.GONE);
                } else {
                    holder.tvShopName.setVisibility(View.VISIBLE);
                    holder.tvShopName.setText(product.storeName);
                    holder.tvShopName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppClickAgent.onEvent(mContext, "200432", "id=" + product.storeSerial);
                            // Opens the store page in WebViewNavbarActivity, with the common
                            // parameters appended to the URL and sharing enabled.
                            String url = NetUtils.appendMapToUrlBuilder(H5URL.getStoreUrl(product.storeSerial), NetUtils.getNewCommonMap());
                            Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                            intent.putExtra("is_share", true);
                            intent.putExtra("url", url);
                            intent.putExtra("share_url", url);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            if(holder.sellLabel != null) {
                // Recycled holders still carry the previous product's rows and touch blocker, so
                // both are cleared before rebuilding.
                holder.sellLabel.removeAllViews();
                holder.sellLabel.setOnTouchListener(null);
                if (holder.sellLabel != null && product.promotions != null && product.promotions.size() > 0) {
                    holder.lineV.setVisibility(View.VISIBLE);
                    holder.sellLabel.setVisibility(View.VISIBLE);
                    // Adds at most 3 promotion rows; only the first is visible until the list is
                    // expanded.
                    for (int i = 0; i < Math.min(product.promotions.size(), 3); i++) {
                        LinearLayout sellLabelItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.search_product_list_item_one_row_labelitem, null);
                        sellLabelItem.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                        TextView labelType = (TextView) sellLabelItem.findViewById(R.id.tv_label_type);
                        TextView labelDesc = (TextView) sellLabelItem.findViewById(R.id.tv_label_desc);
                        labelType.setText(product.promotions.get(i).tagName);
                        labelDesc.setText(product.promotions.get(i).promotionInfo);
                        holder.sellLabel.addView(sellLabelItem);
                    }
                    // With a single row there is nothing to expand: the touch listener consumes
                    // every touch so the click toggle below never fires, and the arrow is hidden.
                    if (holder.sellLabel.getChildCount() == 1) {
                        holder.sellLabel.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return true;
                            }
                        });
                        ((ImageView) holder.sellLabel.getChildAt(0).findViewById(R.id.iv_label_arrow)).setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.lineV.setVisibility(View.GONE);
                    holder.sellLabel.setVisibility(View.GONE);
                }
                // Each bind starts collapsed, whatever the recycled holder's last state was.
                holder.isExpand = false;
                holder.sellLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggling shows all rows when expanded or only the first when collapsed;
                        // the arrow appears only on the first row and points up while expanded.
                        holder.isExpand = !holder.isExpand;
                        if (holder.isExpand) {
                            AppClickAgent.onEvent(view.getContext(), "200519");
                        }
                        for (int i = 0; i < holder.sellLabel.getChildCount(); i++) {
                            holder.sellLabel.getChildAt(i).setVisibility(i == 0 || holder.isExpand ? View.VISIBLE : View.GONE);
                            ImageView iv_label_arrow = (ImageView) holder.sellLabel.getChildAt(i).findViewById(R.id.iv_label_arrow);
                            iv_label_arrow.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                            iv_label_arrow.setImageResource(holder.isExpand ? R.drawable.product_label_arrow_up : R.drawable.product_label_arrow_down);
                        }
                    }
                });
            }
        } else if (viewLayoutCount == 2) {
            // Positions 0 and 1 form the first row of two columns and get a 12 dp top margin.
            if (index == 0 || index == 1) {
                paddingTop = Utils.dip2px(12);
            }
            if (holder.vSpaceTop != null) {
                holder.vSpaceTop.setVisibility(View.GONE);
            }
            // Without this view the method returns here, so the cert, self-support, nickname and
            // padding steps below are skipped for this holder.
            if (holder.productOriginPrice == null) {
                return;
            } else {
                holder.productOriginPrice.setPaintFlags(holder.productOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (product.isPintuanEntity()) {
                    if (StringUtil.isNotEmpty("" + product.price)) {
                        String price = "\u00A5" + product.price;
                        holder.productOriginPrice.setText(price);
                    } else {
                        holder.productOriginPrice.setText("");
                    }
                } else {
                    if (StringUtil.isNotEmpty(product.marketPrice)) {
                        String price = "\u00A5" + product.marketPrice;
                        holder.productOriginPrice.setText(price);
                    } else {
                        holder.productOriginPrice.setText("");
                    }
                }

            }
        }

        // The cert icon is set just before the next draw; the listener removes itself so it runs
        // once per bind.
        holder.lyArtisanCert.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        holder.lyArtisanCert.getViewTreeObserver().removeOnPreDrawListener(this);
                        // 认证图标在布局完成后再显示
                        fixShowCert(holder, product);

                        // Returning false cancels this draw pass, so the frame is drawn again with
                        // the icon's new visibility.
                        return false;
                    }
                }
        );

        // The self-support icon is loaded from a fixed path through NetUtils.urlString, in the
        // same Glide scope as the other images.
        if (product.isSelfSupport) {
            holder.selfSupportIcon.setVisibility(View.VISIBLE);
            if (mFragment != null) {
                Glide.with(mFragment).load(NetUtils.urlString("/upload/icon2/Slice%403x.png", holder.selfSupportIcon)).into(holder.selfSupportIcon);
            } else {
                Glide.with(mContext).load(NetUtils.urlString("/upload/icon2/Slice%403x.png", holder.selfSupportIcon)).into(holder.selfSupportIcon);
            }
        } else {
            holder.selfSupportIcon.setVisibility(View.GONE);
        }
        holder.tvArtisanNick.setText(product.artisanNick);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layoutContent.getLayoutParams();
        int paddingLeft = 0;
        int paddingRight = 0;
        // Two-column padding is uneven so the gap between the columns is wider than the outer
        // edges: even index (left column) gets 5 dp left and 2 dp right, odd index gets the
        // reverse. One-row mode uses no padding.
        if (viewLayoutCount == 2) {
            if (index % 2 == 0) {
                paddingLeft = Utils.dip2px(5);
                paddingRight = Utils.dip2px(2);
            } else {
                paddingLeft = Utils.dip2px(2);
                paddingRight = Utils.dip2px(5);
            }
        }
        // The top margin goes on the RecyclerView layout params, the side gaps on the padding;
        // setLayoutParams makes the new margin take effect.
        layoutParams.topMargin = paddingTop;
        holder.layoutContent.setPadding(paddingLeft, 0, paddingRight, 0);
        holder.layoutContent.setLayoutParams(layoutParams);
    }

    /**
     * Shows the cert icon only when product.isCert(), falling back to a built-in drawable if
     * loading fails; otherwise hides it.
     */
    private void fixShowCert(SearchProductViewHolder holder, SearchProductEntity product) {
        if (product.isCert()) {
            holder.ivArtisanCert.setVisibility(View.VISIBLE);
            if (mFragment != null) {
                Glide.with(mFragment).load(NetUtils.urlString(product.getCertIcon(), holder.ivArtisanCert))
                        .error(R.drawable.ic_gif_cert).into(holder.ivArtisanCert);
            } else {
                Glide.with(mContext).load(NetUtils.urlString(product.getCertIcon(), holder.ivArtisanCert))
                        .error(R.drawable.ic_gif_cert).into(holder.ivArtisanCert);
            }
        } else {
            holder.ivArtisanCert.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof SearchProductViewHolder) {
            final SearchProductViewHolder searchProductViewHolder = (SearchProductViewHolder) holder;
            if (searchProductViewHolder.gifView != null) {
                searchProductViewHolder.gifView.stopAnimation();
            }
        }
    }

    /**
     * Looks up views by id; the two layouts do not contain the same views, so several fields may
     * be null and showBodyItem null-checks them.
     */
    public static class SearchProductViewHolder extends RecyclerView.ViewHolder {
        View vSpaceTop;
        public RelativeLayout image_layout;
        public View layoutContent;
        public ImageView imageView;
        public TextView nameView;
        public TextView priceView;
        public TextView useNumberView;
        public TextView promotionView;
        public TextView modeStatus;
        public ImageView ivAvatar;
        ImageView ivArtisanCert;
        public StarLevelGifView gifView;
        public TextView tvArtisanNick;
        public TextView timeLabel;
        public TextView tvMarketPrice;
        public TextView productOriginPrice;
        TextView tvShopName;
        public LinearLayout sellLabel;
        public boolean isExpand;
        public View lineV;
        public LinearLayout lyArtisanCert;
        public ImageView selfSupportIcon;

        public ImageView ivRibbon;

        public SearchProductViewHolder(View itemView) {
            super(itemView);
            vSpaceTop = itemView.findViewById(R.id.v_space_top);
            image_layout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            // The whole cell: showBodyItem sets its RecyclerView margins and padding.
            layoutContent = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            priceView = (TextView) itemView.findViewById(R.id.product_price);
            useNumberView = (TextView) itemView.findViewById(R.id.product_use_number);
            promotionView = (TextView) itemView.findViewById(R.id.promotion_pic);
            modeStatus = (TextView) itemView.findViewById(R.id.mode_status);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            ivArtisanCert = (ImageView) itemView.findViewById(R.id.iv_artisan_cert);
            gifView = (StarLevelGifView) itemView.findViewById(R.id.gif_view);
            tvArtisanNick = (TextView) itemView.findViewById(R.id.tvArtisanNick);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            tvMarketPrice = (TextView) itemView.findViewById(R.id.market_price);
            productOriginPrice = (TextView) itemView.findViewById(R.id.product_origin_price);
            lyArtisanCert = (LinearLayout) itemView.findViewById(R.id.ly_cert);
            lineV = itemView.findViewById(R.id.v_line_bottom);
            selfSupportIcon = (ImageView) itemView.findViewById(R.id.self_support_icon);
            ivRibbon = (ImageView) itemView.findViewById(R.id.iv_ribbon);
            // The ribbon starts hidden; showBodyItem shows it only when the product has a ribbon
            // image.
            ivRibbon.setVisibility(View.GONE);

            // Sizes image and frame as a square from the static width current at creation time.
            imageView.getLayoutParams().width = viewImageWidth;
            imageView.getLayoutParams().height = viewImageWidth;
            (image_layout.getLayoutParams()).height = viewImageWidth;
            (image_layout.getLayoutParams()).width = viewImageWidth;
            // The shop name and promotion rows are looked up only for the one-row layout; in
            // two-column mode these fields stay null and showBodyItem skips them.
            if (viewLayoutCount == 1) {
                try {
                    tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }


                try {
                    sellLabel = (LinearLayout) itemView.findViewById(R.id.ll_sell_label);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    public static class NewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.promotion_pic)
        public TextView promotionPic;
        @BindView(R.id.timeLabel)
        public TextView timeLabel;
        @BindView(R.id.mode_status)
        public TextView modeStatus;
        @BindView(R.id.image_layout)
        public RelativeLayout imageLayout;
        @BindView(R.id.arrow)
        public ImageView arrow;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.product_price)
        public TextView productPrice;
        @BindView(R.id.product_use_number)
        public TextView productUseNumber;
        @BindView(R.id.ivAvatar)
        public ImageView ivAvatar;
        @BindView(R.id.tvArtisanNick)
        public TextView tvArtisanNick;
        @BindView(R.id.iv_artisan_cert)
        public ImageView ivArtisanCert;
        @BindView(R.id.self_support_icon)
        public ImageView selfSupportImageV;
        @BindView(R.id.gif_view)
        public StarLevelGifView gifView;
        @BindView(R.id.artisaninfo)
        public RelativeLayout artisaninfo;

        public NewViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds the matching _ViewBinding class for this holder and fills
            // each annotated field from view.
            ButterKnife.bind(this, view);
        }
    }


}
