/*
 * Shows a list of saved artisans in a RecyclerView, followed by a single footer row. The footer is
 * a loading indicator while `needMore` is true, and a guess-you-like block otherwise.
 * `getItemCount` adds that one extra row, `getItemViewType` picks the footer kind for the last
 * position, and `onCreateViewHolder` inflates the matching layout. `onBindViewHolder` either
 * reveals the footer or fills an artisan cell through `setData` and forwards taps to the item
 * click listener. `mDatas`, `needMore`, `mContext` and `mOnItemClickListener` are inherited from
 * the base adapter.
 */
package cn.cyrilin.my.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.base.utils.H5URL;
import com.renvazo.comment.widget.ArtisanCommentPop;
import cn.cyrilin.search.model.SearchArtisanEntity;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;

import java.util.List;

public class CollectArtisanAdapter extends BaseRecyAdapter<SearchArtisanEntity, RecyclerView.ViewHolder> {
    /**
     * The list is handed to the base adapter, which exposes it here as `mDatas`.
     */
    public CollectArtisanAdapter(RecyclerView view, List<SearchArtisanEntity> list) {
        super(view, list, 0);
    }

    /**
     * The distance line is shown only while this is true and the artisan also has a non-empty
     * distance.
     */
    private boolean showdistance = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Types 1 and 2 are the two footers. Any other value, including the 3 that
        // `getItemViewType` returns for artisans, falls to the artisan cell.
        switch (viewType) {
            case 1:
                vh = new FooterLoadingViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.list_footer_loading, parent, false));
                break;
            case 2:
                vh = new FooterGuessViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.view_guess_like_footer, parent, false));
                break;
            default:
                vh = new CollectArtisanViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.view_item_collect_artisan, parent, false));
                break;
        }
        return vh;
    }

    /**
     * Only the last position can be a footer. For example, with 5 artisans the count is 6:
     * positions 0 to 4 get 3, and position 5 gets 1 if `needMore` is true, otherwise 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 1: loading footer, 2: guess-like footer, 3: artisan cell
        return (needMore && position == getItemCount() - 1) ? 1 :
                (!needMore && position == getItemCount() - 1) ? 2 :
                3;
    }

    /**
     * A null or empty list yields 0 rows, so no footer shows on its own. Otherwise the count is
     * one more than the data, to make room for the footer.
     */
    @Override
    public int getItemCount() {
        return (mDatas == null || mDatas.isEmpty()) ? 0 : mDatas.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers only need to be made visible; just artisan cells read from the data.
        if (holder instanceof FooterGuessViewHolder) {
            FooterGuessViewHolder footerViewHolder = (FooterGuessViewHolder) holder;
            footerViewHolder.lyFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof FooterLoadingViewHolder) {
            FooterLoadingViewHolder footerViewHolder = (FooterLoadingViewHolder) holder;
            footerViewHolder.layoutFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof CollectArtisanViewHolder) {
            CollectArtisanViewHolder artisanViewHolder = (CollectArtisanViewHolder) holder;
            // This position is always below `mDatas.size()`, because the extra last row is always
            // given a footer type.
            final SearchArtisanEntity artisanEntity = mDatas.get(position);
            artisanViewHolder.setData(artisanEntity);
            // The listener is replaced on every bind so it captures this row's entity and
            // position, not those from the holder's earlier use.
            artisanViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set on the adapter.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(artisanEntity, position);
                }
            });
        }
    }

    /**
     * A non-static inner class, so `setData` can use the adapter's `mContext` and its
     * `showdistance` flag.
     */
    public class CollectArtisanViewHolder extends RecyclerView.ViewHolder {
        /**
         * 头像
         */
        @Bind(R.id.imgAvatar)
        ImageView imgAvatar;
        /**
         * 遮罩
         */
        @Bind(R.id.iv_artisan_mask)
        ImageView ivArtisanMask;
        /**
         * 工匠状态
         */
        @Bind(R.id.tv_artisan_status)
        TextView tvArtisanStatus;
        /**
         * 头像外部的圆圈
         */
        @Bind(R.id.fl_avatar)
        FrameLayout flAvatar;
        @Bind(R.id.arrow)
        ImageView arrow;
        /**
         * 昵称
         */
        @Bind(R.id.txtName)
        TextView txtName;
        /**
         * 工匠类型
         */
        @Bind(R.id.txtArtisanType)
        TextView txtArtisanType;
        /**
         * 等级
         */
        @Bind(R.id.gif_view)
        StarLevelGifView gifView;
        @Bind(R.id.gifimg)
        ImageView gifimg;
        /**
         * 距离
         */
        @Bind(R.id.txtDistance)
        TextView txtDistance;
        @Bind(R.id.line2)
        RelativeLayout line2;
        /**
         * 满意率
         */
        @Bind(R.id.txtOrderNumber)
        TextView txtOrderNumber;
        /**
         * 满意率风向
         */
        @Bind(R.id.collect_artisan_satisfactionVane)
        TextView tvSatisfactionVane;
        /**
         * 收藏数
         */
        @Bind(R.id.txtPrice)
        TextView txtPrice;
        /**
         * 标签行
         */
        @Bind(R.id.tagslayout)
        LinearLayout tagslayout;
        /**
         * 分割线
         */
        @Bind(R.id.v_empty)
        View vEmpty;
        /**
         * 店铺名称
         */
        @Bind(R.id.tv_shop_name)
        TextView tvShopName;
        /**
         * 底部分割线
         */
        @Bind(R.id.divider)
        View divider;
        /**
         * 整个Item背景的Layout
         */
        @Bind(R.id.layoutItem)
        RelativeLayout layoutItem;

        public CollectArtisanViewHolder(View itemView) {
            super(itemView);
            // Fills every `@Bind` field from `itemView`; `setData` depends on these being
            // non-null.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled, so each optional view has its visibility set explicitly in both
         * branches; otherwise a previous artisan's state would leak into this row.
         */
        public void setData(final SearchArtisanEntity artisan) {
            // Loads the avatar cropped to a circle, showing the default head image while loading
            // and if the load fails.
            Glide.with(mContext).
                    load(NetUtils.urlString(artisan.avatar, imgAvatar))
                    .placeholder(R.drawable.img_head_default)
                    .error(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(mContext))
                    .into(imgAvatar);
            txtArtisanType.setText(artisan.getArtisanTypeDesc());
            txtArtisanType.setText(artisan.getArtisanTypeDesc());
            txtName.setText(artisan.nick);
            gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
            // A status of "1" shows the plain avatar. Any other status dims it with a
            // half-transparent overlay and shows the status text.
            if (!artisan.artisanStatus.equals("1")) {
                ivArtisanMask.setImageResource(R.color.half_alaph_white);
                ivArtisanMask.setVisibility(View.VISIBLE);
                tvArtisanStatus.setVisibility(View.VISIBLE);
                tvArtisanStatus.setText(artisan.artisanStatusDesc);
                // Builds the grey pill behind the status text. The 10dp corner radius is converted
                // to pixels for the current screen density.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#FF999999"));
                gd.setCornerRadius(Utils.dip2px(mContext, 10));
                tvArtisanStatus.setBackgroundDrawable(gd);
            } else {
                tvArtisanStatus.setVisibility(View.GONE);
                ivArtisanMask.setVisibility(View.GONE);
            }

            txtPrice.setText(artisan.favCount);

            // Both conditions are required; otherwise the row is removed from the layout.
            if (!TextUtils.isEmpty(artisan.dist) && showdistance) {
                txtDistance.setVisibility(View.VISIBLE);
                txtDistance.setText(artisan.dist);
            } else {
                txtDistance.setVisibility(View.GONE);
            }
            txtOrderNumber.setText(artisan.satisfyPercent);

            // When no vane value is present, its text view is hidden.
            if (artisan.satisfactionVane != null) {
                ArtisanCommentPop.setSatisfactionVane(tvSatisfactionVane, artisan.satisfactionVane);
            } else {
                tvSatisfactionVane.setVisibility(View.GONE);
            }
            // `tagslayout` has a fixed set of `TextView` children. The first `labels.size()` of
            // them show labels and the rest are hidden. For example, 3 children and 2 labels show
            // children 0 and 1 and hide child 2, while any labels beyond the child count are never
            // shown.
            if (artisan.labels != null && artisan.labels.size() > 0) {
                tagslayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagslayout.getChildCount(); i++) {

                    TextView cur = (TextView) tagslayout.getChildAt(i);
                    if (i < artisan.labels.size()) {
                        cur.setVisibility(View.VISIBLE);
                        cur.setText(artisan.labels.get(i));
                    } else {
                        cur.setVisibility(View.GONE);
                    }
                }

            } else {
                tagslayout.setVisibility(View.GONE);

            }
            // The shop link and its spacer appear only when both a store name and a serial exist,
            // since the serial is needed to build the store page URL.
            if (!StringUtil.isEmpty(artisan.storeName) && !StringUtil.isEmpty(artisan.storeSerial)) {
                vEmpty.setVisibility(View.VISIBLE);
                tvShopName.setVisibility(View.VISIBLE);
                tvShopName.setText(artisan.storeName);
                tvShopName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the shop-name tap together with the store serial before navigating.
                        AppClickAgent.onEvent(mContext, "200430", "id=" + artisan.storeSerial);
                        // Appends the common request parameters to the store page URL, then opens
                        // it in the in-app web view.
                        String url = NetUtils.appendMapToUrlBuilder(H5URL.getStoreUrl(artisan.storeSerial), NetUtils.getNewCommonMap());
                        Intent intent = new Intent(mContext, WebViewNavbarActivity.class);
                        // Sharing is disabled for this page, but the same URL is still passed as
                        // the share URL.
                        intent.putExtra("is_share", false);
                        intent.putExtra("url", url);
                        intent.putExtra("share_url", url);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Hides the spacer together with the shop name, so no gap is left where the shop
                // line would be.
                tvShopName.setVisibility(View.GONE);
                vEmpty.setVisibility(View.GONE);
            }
        }
    }
}
