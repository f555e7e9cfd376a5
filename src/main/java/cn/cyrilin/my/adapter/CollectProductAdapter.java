/*
 * Feeds a RecyclerView with product entries, followed by one trailing footer row once at least one
 * entry exists. getItemViewType picks the footer kind from needMore: a loading footer while more
 * pages remain, and a guess-you-like footer otherwise. onCreateViewHolder inflates a layout for
 * each kind. setData appends each page of results, updates needMore and triggers a full rebind.
 * Each product row's holder sizes its image square, fills text, badges and images from the entity,
 * and forwards row clicks to mOnItemClickListener. Tapping the shop name opens the store page in a
 * web view.
 */
package cn.cyrilin.my.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.my.model.ScanProductHistoryResponse;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.search.model.SearchProductEntity;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;

import java.util.List;

public class CollectProductAdapter extends BaseRecyAdapter<SearchProductEntity, RecyclerView.ViewHolder> {


    /**
     * Side length in pixels of the square cover image and its frame, converted once from 120dp so
     * that every holder does not have to convert it again.
     */
    private final int viewImageWidth;

    public CollectProductAdapter(RecyclerView layoutRecycler, List<SearchProductEntity> datas) {
        super(layoutRecycler, datas, 0);
        viewImageWidth = Utils.dip2px(BaseApplication.getInstance(), 120);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder retVH;
        switch (viewType) {
            case 1:
                View foot = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_footer_loading, parent, false);
                retVH = new FooterLoadingViewHolder(foot);
                break;
            case 2:
                View footView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_guess_like_footer, parent, false);
                retVH = new FooterGuessViewHolder(footView);
                break;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_collect_product, parent, false);
                retVH = new CollectProductViewHolder(view);
                break;
        }
        return retVH;
    }

    // One extra row at the end for the footer
    @Override
    public int getItemCount() {
        // Example: 4 entries give a count of 5, and position 4 is the footer. An empty or null
        // list gives 0, so no footer is shown either.
        return (mDatas == null || mDatas.isEmpty()) ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is a footer: type 1 (loading) when needMore is set, type 2 (guess
        // footer) when it is not. Every other position gets 3, which onCreateViewHolder handles
        // through its default branch as a product row.
        return needMore && position == getItemCount() - 1 ? 1 : !needMore && position == getItemCount() - 1 ? 2 :
                3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterGuessViewHolder) {
            FooterGuessViewHolder guessViewHolder = (FooterGuessViewHolder) holder;
            guessViewHolder.lyFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof FooterLoadingViewHolder) {
            FooterLoadingViewHolder footerLoadingViewHolder = (FooterLoadingViewHolder) holder;
            footerLoadingViewHolder.layoutFooter.setVisibility(View.VISIBLE);
        } else {
            if (holder instanceof CollectProductViewHolder) {
                CollectProductViewHolder productViewHolder = (CollectProductViewHolder) holder;
                // Footers are handled above, so position indexes mDatas directly here. The footer
                // sits after the last entry and never shifts the entries' positions.
                final SearchProductEntity productEntity = mDatas.get(position);
                productViewHolder.setData(productEntity);

                // The listener is replaced on every bind. A recycled row therefore reports the
                // entity and position it currently shows, not the ones it showed before.
                productViewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnItemClickListener) {
                            mOnItemClickListener.onItemClick(productEntity, position);
                        }
                    }
                });
            }
            if (holder instanceof EmptyViewHolder) {
                ((EmptyViewHolder) holder).setViewData(R.drawable.img_lost_nocollection, "还没有浏览历史");
            }
        }
    }


    public class CollectProductViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.promotion_pic)
        TextView promotionPic;
        @Bind(R.id.timeLabel)
        TextView timeLabel;
        @Bind(R.id.iv_product_mask)
        ImageView ivProductMask;
        @Bind(R.id.mode_status)
        TextView modeStatus;
        @Bind(R.id.fl_image_layout)
        FrameLayout flImageLayout;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.product_price)
        TextView productPrice;
        @Bind(R.id.product_use_number)
        TextView productUseNumber;
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvArtisanNick)
        TextView tvArtisanNick;
        @Bind(R.id.gif_view)
        StarLevelGifView gifView;
        @Bind(R.id.tv_shop_name)
        TextView tvShopName;
        @Bind(R.id.artisaninfo)
        RelativeLayout artisaninfo;
        @Bind(R.id.layoutContent)
        LinearLayout layoutContent;

        /**
         * The holder is an inner class, so it reads the adapter's mContext and viewImageWidth.
         * ButterKnife.bind must run first, because the lines below use the bound fields.
         */
        public CollectProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Clears the row's margins and sets 1dp left and 10dp top padding. The params are cast
            // to RecyclerView.LayoutParams, so layoutContent must be the item view's root.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutContent.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            layoutContent.setPadding(Utils.dip2px(mContext, 1), Utils.dip2px(mContext, 10), 0, 0);
            layoutContent.setLayoutParams(lp);
            // Forces both the image and its enclosing frame to the same viewImageWidth square,
            // whatever size the layout declares.
            image.getLayoutParams().width = viewImageWidth;
            image.getLayoutParams().height = viewImageWidth;
            flImageLayout.getLayoutParams().height = viewImageWidth;
            flImageLayout.getLayoutParams().width = viewImageWidth;
        }

        /**
         * Rows are recycled, so each visibility below is set on both branches. Otherwise a badge,
         * mask or shop name from an earlier entry would stay on screen.
         */
        public void setData(final SearchProductEntity product) {
            name.setLines(1);
            name.setMaxLines(1);
            name.setText(product.name);
            productPrice.setText(Utils.getAutoFormatPrice(product.price, 11, 16, 11));
            productUseNumber.setText(product.likeNum + product.favNumInfo);
            // productStatus is compared by calling equals on it, so it must not be null. Any value
            // other than "1" shows productStatusDesc centered over a half-transparent white mask.
            if (!product.productStatus.equals("1")) {
                modeStatus.setPadding(0, 0, 0, 0);
                modeStatus.setVisibility(View.VISIBLE);
                modeStatus.setGravity(Gravity.CENTER);
                modeStatus.setText(product.productStatusDesc);
                ivProductMask.setImageResource(R.color.half_alaph_white);
                ivProductMask.setVisibility(View.VISIBLE);
            } else {
                ivProductMask.setVisibility(View.GONE);
                modeStatus.setVisibility(View.GONE);
                // For an available product with serviceMode 1, the like and favourite text is
                // replaced by o2mApplyNum, drawn in pink through Html.fromHtml. modeStatus then
                // shows o2mStatusIcon, left-aligned with 10dp padding. The %d format needs
                // o2mApplyNum to be an integer type.
                if (product.serviceMode == 1) {
                    productUseNumber.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">%d</font>", product.o2mApplyNum)));
                    modeStatus.setVisibility(View.VISIBLE);
                    modeStatus.setText(product.o2mStatusIcon);
                    modeStatus.setGravity(Gravity.CENTER_VERTICAL);
                    modeStatus.setPadding(Utils.dip2px(mContext, 10), 0, 0, 0);
                } else {
                    modeStatus.setVisibility(View.GONE);
                }

            }
            gifView.setLevel(product.artisanLevel, product.artisanGlory, "");
            // The avatar is cropped to a circle by GlideCircleTransform, and the default head
            // image is used while it loads or if it fails. The cover image uses separate
            // placeholder and error drawables.
            Glide.with(mContext).load(NetUtils.urlString(product.artisanAvatar, ivAvatar))
                    .placeholder(R.drawable.img_head_default)
                    .error(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(mContext))
                    .into(ivAvatar);

            Glide.with(mContext).load(NetUtils.urlString(product.coverPic, image))
                    .placeholder(R.drawable.img_lose_works)
                    .error(R.drawable.default_empty_product_image).into(image);
            tvArtisanNick.setText(product.artisanNick);
            if (TextUtils.isEmpty(product.activeTagName)) {
                promotionPic.setVisibility(View.GONE);
            } else {
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(product.activeTagName);
            }
            if (TextUtils.isEmpty(product.timeLabel)) {
                timeLabel.setVisibility(View.GONE);
            } else {
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(product.timeLabel);
                // Runs only when a time label is shown. The promotion tag's top margin becomes 0
                // if the tag is visible and 4dp otherwise. The cast assumes promotionPic sits
                // inside a RelativeLayout.
                if (promotionPic.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(), 4);
                }

            }
            // The shop link appears only when both the name and the serial are non-empty, because
            // the serial is needed to build the store URL.
            if (StringUtil.isEmpty(product.storeName) || StringUtil.isEmpty(product.storeSerial)) {
                tvShopName.setVisibility(View.GONE);
            } else {
                tvShopName.setVisibility(View.VISIBLE);
                tvShopName.setText(product.storeName);
                tvShopName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the click with the store serial, then appends the common parameter
                        // map to the store URL. The same URL is passed as both the page to load
                        // and the share link.
                        AppClickAgent.onEvent(mContext, "200432", "id=" + product.storeSerial);
                        String url = NetUtils.appendMapToUrlBuilder(
                                H5URL.getStoreUrl(product.storeSerial), NetUtils.getNewCommonMap());
                        Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                        intent.putExtra("is_share", true);
                        intent.putExtra("url", url);
                        intent.putExtra("share_url", url);
                        mContext.startActivity(intent);
                    }
                });

            }
            // Sets the same params object back, which makes the row request a new layout.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutContent.getLayoutParams();
            layoutContent.setLayoutParams(params);

        }
    }

    /**
     * Appends one page instead of replacing the list. A null or empty page leaves needMore false,
     * so a non-empty list then ends with the guess footer. For example, a page of 10 with hasMore
     * true grows the list by 10 and keeps the loading footer. notifyDataSetChanged rebinds every
     * row, including the footer, whose type may have changed.
     */
    public void setData(ScanProductHistoryResponse.ScanProductHistoryEntry data) {
        loading = false;
        needMore = false;
        if (data != null && data.resultList != null && !data.resultList.isEmpty()) {
            needMore = data.hasMore();
            mDatas.addAll(data.resultList);
        }

        notifyDataSetChanged();

    }
}
