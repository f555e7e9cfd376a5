/*
 * Shows search results in a grid RecyclerView in one of two modes, chosen by which list holds
 * data. With artisans, every row is an artisan card and one footer row follows. With no artisans
 * but recommended products, the list shows an empty-state row, a recommendation header, the
 * products and then a footer. getItemCount and getItemViewType compute this layout,
 * onCreateViewHolder inflates the matching row, and onBindViewHolder fills it, with artisan cards
 * filled by showBodyItem and setArtisanTag. setArtisanData and setULikeProductData append pages,
 * set the inherited needMore flag that picks a loading footer or a recommendation footer, and
 * refresh the whole list.
 */
package cn.cyrilin.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.domain.GuessLikeData;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.search.model.SearchArtisanEntity;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.widget.FixGridLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.common.stat.AppClickAgent;
import com.renvazo.search.SearchArtisanViewHolder;
import com.renvazo.widget.data.model.ThwartContent;

import java.util.List;

public class SearchArtisanRecyclerAdapter extends BaseRecyAdapter<SearchArtisanEntity, RecyclerView.ViewHolder> {
    /** The list's fragment (an android.app one, which Glide 3 takes), set by the fragment. */
    public android.app.Fragment mFragment;

    public void setFragment(android.app.Fragment fragment) {
        mFragment = fragment;
    }


    /*手艺人item*/
    private static final int BODY_ARTISAN_TYPE = 3;

    /*推荐商品item*/
    private static final int BODY_PRODUCT_TYPE = 5;

    /**
     * Recommended products, shown only while the artisan list is empty. Rows index into it at
     * position minus two, because the empty-state row and the header come first.
     */
    private List<ThwartContent> mProducts;

    /**
     * Put into the empty-state message. When it is empty, a category-level no-result message is
     * shown instead.
     */
    private String mKeyWord;

    /**
     * Read in showBodyItem. False hides every distance label even when an artisan has a distance.
     */
    private boolean showDistance = true;

    /**
     * The RecyclerView must already carry a GridLayoutManager, or the cast below fails. The span
     * lookup installed here calls this adapter's getItemViewType for each position.
     */
    public SearchArtisanRecyclerAdapter(RecyclerView recyclerView, List<SearchArtisanEntity> artisans, List<ThwartContent> products) {
        super(recyclerView, artisans, 0);
        mDatas = artisans;
        mProducts = products;
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Product rows take one span and every other row takes two, so several products can share
        // a grid row while cards, headers and footers stretch wider.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                int spanSize;
                switch (viewType) {
                    case BODY_PRODUCT_TYPE:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type codes: 3 is an artisan card, 5 a product, 1 the loading footer, 2 the
        // recommendation footer, 8 the recommendation header and 4 the empty state.
        switch (viewType) {
            case BODY_ARTISAN_TYPE:
                View artisanview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_artisan_list_item, viewGroup, false);
                holder = new ArtisanViewHolder(artisanview);
                break;
            case 2: // 猜你喜欢脚部
                View vguess = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_guess_like_footer, viewGroup, false);
                holder = new FooterGuessViewHolder(vguess);
                break;
            case 1: // 加载更多脚部
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_footer_loading, viewGroup, false);
                holder = new FooterLoadingViewHolder(v);
                break;
            case 8: // 猜你喜欢头部
                View headerview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_guess_like_header, viewGroup, false);
                holder = new RecommendForUViewHolder(headerview);
                break;
            case BODY_PRODUCT_TYPE:
                View productview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_home_thwart_product_item_onelineartisan, viewGroup, false);
                holder = new ProductViewHolder(productview);
                break;
            case 4: // 空态
                View emptyview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_empty, viewGroup, false);
                holder = new EmptyViewHolder(emptyview);
                break;
            // Type 0, which getItemViewType returns only when no other case matches, falls back to
            // a loading footer.
            default:
                View defaultView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_footer_loading, viewGroup, false);
                holder = new FooterLoadingViewHolder(defaultView);
                break;
        }
        return holder;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public int getItemViewType(int pos) {
        // In artisan mode, every position but the last is a card. For example, with 20 artisans
        // the count is 21, so positions 0 to 19 are cards and position 20 is the footer. That
        // footer is type 1 when needMore is set and type 2 otherwise.
        if (mDatas != null && !mDatas.isEmpty()) {
            if (needMore && pos == this.getItemCount() - 1) {
                return 1;
            } else if (!needMore && pos == this.getItemCount() - 1) {
                return 2;
            } else {
                return BODY_ARTISAN_TYPE;
            }
        } else if (mProducts != null && !mProducts.isEmpty()) {
            //第一行为空态，第二行为猜你喜欢头部
            if (pos == 0) {
                // In product mode, with 6 products the count is 9. Position 0 is the empty state,
                // 1 is the header, 2 to 7 are products and 8 is the footer.
                return 4;
            } else if (pos == 1) {
                return 8;
            } else if (needMore && pos == this.getItemCount() - 1) {
                return 1;
            } else if (!needMore && pos == this.getItemCount() - 1) {
                return 2;
            } else {
                return BODY_PRODUCT_TYPE;
            }
        } else if (pos == 0 && getItemCount() == 1) {
            // With both lists empty, getItemCount is 1, so the single row is the empty state.
            return 4;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // One footer row is always added after the artisans, so the last position never maps into
        // mDatas.
        if (mDatas != null && !mDatas.isEmpty()) {
            int count = mDatas.size();
            // 始终有一行脚部
            count = count + 1;
            return count;
        }
        //无数据的时候多两行，空态和头部
        else if (mProducts != null && !mProducts.isEmpty()) {
            int count = 2 + mProducts.size();
            // 始终有一行脚部
            count = count + 1;
            return count;
        }
        // With no data at all, one row remains for the empty state.
        return 1;
    }

    public void setULikeProductData(GuessLikeData data) {
        // Flags are reset before the check, so a null or empty page leaves needMore false and the
        // recommendation footer shows.
        needMore = false;
        loading = false;

        if (data != null && data.resultList != null) {
            if (data.resultList.size() > 0) {
                // Products are appended rather than replaced, so successive pages accumulate.
                // hasMore from the response decides whether another load is offered.
                mProducts.addAll(data.resultList);
                needMore = data.hasMore();
            }
        }
        notifyDataSetChanged();
    }

    public void setArtisanData(List<SearchArtisanEntity> data) {
        needMore = false;
        loading = false;

        // Each page is appended. A page of exactly 20 counts as full and turns needMore on, so the
        // loading footer shows. A page of 13, or a null page, leaves needMore false and the
        // recommendation footer shows instead.
        if (data != null && !data.isEmpty()) {
            mDatas.addAll(data);
            //返回的数据小于请求数认为没有更多
            if (data.size() == 20) {
                needMore = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Artisan rows start at position 0, so the adapter position indexes mDatas directly.
        if (holder instanceof ArtisanViewHolder) {
            ArtisanViewHolder artisanviewholder = (ArtisanViewHolder) holder;
            // The top spacer is optional in the layout and is shown only above the first card.
            if(artisanviewholder.vSpaceTop!=null){
                if (i == 0) {
                    artisanviewholder.vSpaceTop.setVisibility(View.VISIBLE);
                } else {
                    artisanviewholder.vSpaceTop.setVisibility(View.GONE);
                }
            }


            final SearchArtisanEntity artisan = mDatas.get(i);
            showBodyItem(artisanviewholder, artisan);
            final int position = i;
            // The listener captures the artisan and position of this bind. Rebinding a recycled
            // holder replaces it, so clicks report the current row.
            artisanviewholder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(artisan, position);
                    }
                }
            });
        }
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder current = (EmptyViewHolder) holder;
            // An empty keyword yields the generic category message. Otherwise the keyword is
            // formatted into the no-result string.
            if (StringUtil.isEmpty(mKeyWord)) {
                current.setViewData(R.drawable.img_lost_nosearch, mContext.getString(R.string.search_category_no_result));
            } else {
                current.setViewData(R.drawable.img_lost_nosearch, mContext.getString(R.string.search_no_result, mKeyWord));
            }
        }
        if (holder instanceof FooterLoadingViewHolder) {
            FooterLoadingViewHolder footer = (FooterLoadingViewHolder) holder;
            footer.layoutFooter.setVisibility(View.VISIBLE);
        }
        if (holder instanceof RecommendForUViewHolder) {
        }
        if (holder instanceof FooterGuessViewHolder) {
            FooterGuessViewHolder footerGuessViewHolder = (FooterGuessViewHolder) holder;
            footerGuessViewHolder.lyFooter.setVisibility(View.VISIBLE);
            // Zeroes every margin the footer's layout params carry in this list.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footerGuessViewHolder.lyFooter.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Subtracts the empty-state and header rows. For example, position 2 shows the first
            // product.
            final ThwartContent thwartContent = mProducts.get(i - 2);
            final int position = i;
            productViewHolder.setViewData(thwartContent, mContext, super.mFragment);
            productViewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(thwartContent, position);
                    }
                }
            });
        }
    }

    public void setSearchKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    /**
     * 设置手艺人item详情
     */
    private void showBodyItem(final ArtisanViewHolder holder, final SearchArtisanEntity artisan) {
        // When a fragment is set, Glide is given the fragment, which ties the request to the
        // fragment's lifecycle. Otherwise the context is used. Both branches crop the avatar to a
        // circle and show the default head image while loading and on error.
        if (mFragment != null) {
            Glide.with(mFragment).load(NetUtils.urlString(artisan.avatar, holder.imgAvatar)).placeholder(R.drawable.img_head_default).error(R.drawable.img_head_default).transform(new BitmapTransformation[]{new GlideCircleTransform(mFragment.getActivity())}).into(holder.imgAvatar);
        } else {
            Glide.with(mContext).load(NetUtils.urlString(artisan.avatar, holder.imgAvatar)).placeholder(R.drawable.img_head_default).error(R.drawable.img_head_default).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(holder.imgAvatar);
        }
        holder.txtArtisanType.setText(artisan.getArtisanTypeDesc());
        // 手艺人昵称
        holder.txtName.setText(artisan.nick);

        // The certification icon is loaded from the entity's URL only for certified artisans. For
        // others, the icon is hidden so a recycled row does not keep an old icon.
        if (artisan.isCert()) {
            holder.ivArtisanCert.setVisibility(View.VISIBLE);
            if (mFragment != null) {
                Glide.with(mFragment).load(NetUtils.urlString(artisan.getCertIcon(), holder.ivArtisanCert)).into(holder.ivArtisanCert);
            } else {
                Glide.with(mContext).load(NetUtils.urlString(artisan.getCertIcon(), holder.ivArtisanCert)).into(holder.ivArtisanCert);
            }
        } else {
            holder.ivArtisanCert.setVisibility(View.GONE);
        }

        holder.gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
        // The self-support badge comes from a fixed relative path resolved by NetUtils.urlString.
        // It is hidden for other artisans.
        if (artisan.isSelfSupport) {
            holder.selfSupportImageV.setVisibility(View.VISIBLE);
            if (mFragment != null) {
                Glide.with(mFragment).load(NetUtils.urlString("/upload/icon2/Slice%403x.png", holder.selfSupportImageV)).into(holder.selfSupportImageV);
            } else {
                Glide.with(mContext).load(NetUtils.urlString("/upload/icon2/Slice%403x.png", holder.selfSupportImageV)).into(holder.selfSupportImageV);
            }
        } else {
            holder.selfSupportImageV.setVisibility(View.GONE);
        }

        holder.txtPrice.setText(artisan.favCount);

        // 距离
        if (!TextUtils.isEmpty(artisan.dist) && showDistance) {
            // Distance shows only when the entity has one and setShowDistance has not turned it
            // off.
            holder.txtDistance.setVisibility(View.VISIBLE);
            holder.txtDistance.setText(artisan.dist);
        } else {
            holder.txtDistance.setVisibility(View.GONE);
        }
        //满意度
        holder.txtOrderNumber.setText(artisan.satisfyPercent);
        // A non-null vane is passed to the shared helper for styling. Without one, the label is
        // hidden.
        if(artisan.satisfactionVane!=null) {
            SearchArtisanViewHolder.setSatisfactionVane(holder.tvSatisfactionVane,artisan.satisfactionVane);
        }else{
            holder.tvSatisfactionVane.setVisibility(View.GONE);
        }
        //金色标签
        if (artisan.labels != null &&  artisan.labels.size() > 0) {
            holder.tagslayout.setVisibility(View.VISIBLE);
            // Tags from the row's earlier use are removed, since recycled holders keep their
            // children.
            if (holder.tagslayout.getChildCount() > 0) {
                holder.tagslayout.removeAllViews();
            }
            // At most four labels are shown and extra ones are ignored. Every tag but the fourth
            // gets an 8dp right margin. For example, with 6 labels, labels 1 to 4 appear, with
            // gaps after the first three.
            int maxCount = 4;
            for (int i = 0; i < maxCount; i++) {
                if (i < artisan.labels.size()) {
                    LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                    View child = layoutInflater.inflate(R.layout.view_textview_golden_tag, null);
                    TextView cur = (TextView) child.findViewById(R.id.tv_golden_tag);
                    cur.setVisibility(View.VISIBLE);
                    cur.setText(artisan.labels.get(i));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i!=3) {
                        layoutParams.rightMargin = Utils.dip2px(mContext, 8f);
                    }
                    holder.tagslayout.addView(cur, layoutParams);
                }
            }
        } else {
            holder.tagslayout.setVisibility(View.GONE);
        }
        // The shop link needs both values: the name for the label and the serial for the store
        // URL. If either is empty, the label and its spacer are hidden.
        if(StringUtil.isEmpty(artisan.storeName)||StringUtil.isEmpty(artisan.storeSerial)) {
            holder.tvShopName.setVisibility(View.GONE);
            holder.vEmpty.setVisibility(View.GONE);
        }else{
            holder.vEmpty.setVisibility(View.VISIBLE);
            holder.tvShopName.setVisibility(View.VISIBLE);
            holder.tvShopName.setText(artisan.storeName);
            holder.tvShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a click event with the store serial. It then builds the store page URL
                    // with the common query parameters and opens it in the web activity, with
                    // sharing off.
                    AppClickAgent.onEvent(mContext,"200430","id="+artisan.storeSerial);
                    String url = NetUtils.appendMapToUrlBuilder(H5URL.getStoreUrl(artisan.storeSerial), NetUtils.getNewCommonMap());
                    Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                    intent.putExtra("is_share", false);
                    intent.putExtra("url", url);
                    intent.putExtra("share_url", url);
                    mContext.startActivity(intent);
                }
            });
        }
        // Posted so that it runs after layout, when the widths are known. The name gets the row
        // width left after the type label and the certification icon. For example, 300 minus 80
        // minus 20 leaves a 200 px maximum.
        holder.lyCert.post(new Runnable() {
            @Override
            public void run() {
                int width = holder.lyCert.getWidth()-holder.txtArtisanType.getWidth() - holder.ivArtisanCert.getWidth();
                holder.txtName.setMaxWidth(width);
            }
        });

        // Must run last in this method, because setArtisanTag reads the golden-tag and shop-name
        // visibilities set above to decide whether to hide the tag divider.
        holder.setArtisanTag(mContext, artisan.commentLabels);
    }

    /**
     * ViewHolder，属性、静态类型 <p/>
     */
    public static class ArtisanViewHolder extends RecyclerView.ViewHolder {

        /**
         * These two may be absent from the row layout, so they can be null after binding.
         */
        @Nullable
        @BindView(R.id.layoutItem)
        View layoutItem;
        @Nullable
        @BindView(R.id.v_space_top)
        View vSpaceTop;
        /**
         * 手艺人头像
         */
        @BindView(R.id.imgAvatar)
        public ImageView imgAvatar;
        /**
         * 箭头
         */
        @BindView(R.id.arrow)
        public ImageView arrow;
        /**
         * 美代名字
         */
        @BindView(R.id.txtName)
        public TextView txtName;
        /**
         * 手艺认证
         */
        @BindView(R.id.iv_artisan_cert)
        public ImageView ivArtisanCert;
        /**
         * 手艺人类型
         */
        @BindView(R.id.txtArtisanType)
        public TextView txtArtisanType;
        /**
         * 手艺认证布局
         */
        @BindView(R.id.ly_cert)
        public LinearLayout lyCert;
        /**
         * 等级星星
         */
        @BindView(R.id.gif_view)
        public StarLevelGifView gifView;

        /**
         * 自营标签
         */
        @BindView(R.id.self_support_icon)
        public ImageView selfSupportImageV;


        /**
         * Shows the entity's favCount, set in showBodyItem.
         */
        @BindView(R.id.txtPrice)
        public TextView txtPrice;
        /**
         * 距离
         */
        @BindView(R.id.txtDistance)
        TextView txtDistance;
        /**
         * 第二行
         */
        @BindView(R.id.line2)
        RelativeLayout line2;
        /**
         * 满意度
         */
        @BindView(R.id.txtOrderNumber)
        public TextView txtOrderNumber;

        /**
         * 满意度标签
         */
        @BindView(R.id.search_artisan_satisfactionVane)
        public TextView tvSatisfactionVane;

        /**
         * 金色标签
         */
        @BindView(R.id.tagslayout)
        public LinearLayout tagslayout;

        /**
         * 分隔线
         */
        @BindView(R.id.divider)
        public View divider;

        @BindView(R.id.v_line_artisan_tags)
        View vLineArtisanTags;
        @BindView(R.id.fgl_artisan_tags)
        public FixGridLayout fglArtisanTags;
        @BindView(R.id.v_empty)
        View vEmpty;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;

        /**
         * 构造函数
         *
         * @param view view
         */
        public ArtisanViewHolder(View view) {
            super(view);
            // Fills every annotated field from the row view. A required id missing from the layout
            // throws here.
            ButterKnife.bind(this, view);
        }

        /**
         * Shows the comment tags in a grid capped at two lines, or hides the grid and its divider
         * when there are none. It then hides the divider as well if neither golden tags nor a shop
         * name are visible.
         */
        public void setArtisanTag(Context context, List<String> tags) {
            if (tags != null && !tags.isEmpty()) {
                vLineArtisanTags.setVisibility(View.VISIBLE);
                fglArtisanTags.setVisibility(View.VISIBLE);

                // Clears tags left by an earlier artisan in this recycled holder.
                if (fglArtisanTags.getChildCount() > 0) {
                    fglArtisanTags.removeAllViews();
                }
                fglArtisanTags.setMaxLines(2);
                for (String tag : tags) {
                    TextView tvTag = new TextView(context);
                    tvTag.setGravity(Gravity.CENTER);
                    tvTag.setMinEms(5);
                    tvTag.setText(tag);
                    tvTag.setTextColor(context.getResources().getColor(R.color.cl_999));
                    // Each tag is 18dp tall, with 8dp right and bottom margins and 11dp text, and
                    // is at least five ems wide.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(18f));
                    layoutParams.rightMargin = Utils.dip2px(context, 8f);
                    layoutParams.bottomMargin = Utils.dip2px(context, 8f);
                    tvTag.setBackgroundResource(R.drawable.bg_999_radius);
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    fglArtisanTags.addView(tvTag, layoutParams);
                }
            } else {
                vLineArtisanTags.setVisibility(View.GONE);
                fglArtisanTags.setVisibility(View.GONE);
            }
            // Even with comment tags present, the divider is hidden when both the golden tags and
            // the shop name are gone.
            if(tagslayout.getVisibility()==View.GONE&&tvShopName.getVisibility()==View.GONE){
                vLineArtisanTags.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holder脱离窗口时停止等级动画
     *
     * @param holder holder
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops the level animation once a card leaves the window.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ArtisanViewHolder) {
            ArtisanViewHolder artisanViewHolder = (ArtisanViewHolder) holder;
            if (artisanViewHolder.gifView != null) {
                artisanViewHolder.gifView.stopAnimation();
            }

        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Delegates only. No per-holder cleanup is done on recycle.
        super.onViewRecycled(holder);
    }
}
