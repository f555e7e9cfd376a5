/*
 * Lists the artisans a user has collected in a RecyclerView, followed by a single footer row that
 * is either a loading indicator or an ad. getItemCount adds one slot after the data,
 * getItemViewType picks the footer kind from the needMore flag, and onCreateViewHolder builds the
 * matching holder. For artisan rows, setData fills avatar, name, tags, studio, labels, shop link,
 * satisfaction badge and status mask, and the adapter forwards row taps and delete taps to
 * listeners kept by the base adapter. Because holders are recycled, each branch in setData sets
 * visibility both ways, and the dynamic tag containers are emptied before refilling.
 */
package com.renvazo.profile.adapter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.widget.FixGridLayout;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.order.model.CommentSatisfactionVane;
import com.renvazo.base.search.model.CollectArtisanEntity;
import com.renvazo.base.search.model.ImageTagEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.profile.R;
import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.UserLevelLayoutWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * View types used here: 1 is the loading footer, 2 is the ad footer, and 3 is an artisan row; the
 * item decoration and onCreateViewHolder both depend on these numbers.
 */
public class CollectArtisanAdapter extends BaseRecyAdapter<CollectArtisanEntity, RecyclerView.ViewHolder> {


    /**
     * Besides passing the list to the base adapter, the constructor adds an item decoration to the
     * given RecyclerView, so that each construction adds its own decoration.
     */
    public CollectArtisanAdapter(RecyclerView view, List<CollectArtisanEntity> datas) {
        super(view, datas, 0);
        view.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view); // item position
                int type = parent.getAdapter().getItemViewType(position);
                // Only artisan rows (type 3) get extra top spacing; the footer gets none.
                if (type == 3) {
                    outRect.top = Utils.dip2px(10);
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 2 build the two footer holders, and every other type, including 3, builds an
        // artisan row.
        switch (viewType) {
            case 1: {
                holder = new FooterLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_loading, parent, false));
                break;
            }
            case 2: {
                holder = new FooterAdViewHolder(inflateView(parent, R.layout.view_ad_footer));
                break;
            }
            default: {
                holder = new CollectArtisanViewHolder(inflateView(parent, R.layout.view_item_del_collection_artisan));
                break;
            }
        }
        return holder;
    }

    /**
     * The last position is always the footer. When needMore is set the footer is the loading row
     * (1), otherwise it is the ad row (2). For example, with 5 entities the count is 6, positions
     * 0 to 4 are type 3, and position 5 is 1 or 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (needMore) {
            if (position == getItemCount() - 1) {
                return 1;
            }
            return 3;
        } else {
            if (position == getItemCount() - 1) {
                return 2;
            }
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, but an empty or null list gives 0, so no footer
        // is shown without data.
        if (mDatas != null && !mDatas.isEmpty()) {
            return mDatas.size() + 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer holders only need to be made visible; the artisan branch is the only one that
        // reads mDatas, and it never runs for the last position, so mDatas.get is never called
        // with the footer's index.
        if (holder instanceof FooterAdViewHolder) {
            ((FooterAdViewHolder) holder).lyFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof FooterLoadingViewHolder) {
            ((FooterLoadingViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
        } else if (holder instanceof CollectArtisanViewHolder) {
            final CollectArtisanViewHolder collectArtisanViewHolder = (CollectArtisanViewHolder) holder;
            final CollectArtisanEntity entity = mDatas.get(position);
            collectArtisanViewHolder.setData(entity);
            // The item tap uses the entity and position captured at bind time.
            collectArtisanViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(entity, position);
                    }
                }
            });
            // The delete tap looks up the holder's position at click time, so rows removed since
            // this bind do not shift the reported index.
            collectArtisanViewHolder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteClickListener != null) {
                        int currentPosition = collectArtisanViewHolder.getAdapterPosition();
                        // NO_POSITION is returned while the holder is not attached to adapter data
                        // (for example during a removal animation), and such taps are dropped.
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            mOnItemDeleteClickListener.onDelete(currentPosition, entity);
                        }
                    }
                }
            });
        }

    }

    /**
     * A non-static inner class, so setData can reach the outer adapter's mFragment and mContext.
     */
    public class CollectArtisanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;

        @BindView(R.id.txtName)
        TextView mTxtName;

        @BindView(R.id.tv_artisan_status)
        TextView mArtisanStatusTv;

        @BindView(R.id.iv_artisan_mask)
        ImageView mArtisanMaskIv;

        @BindView(R.id.artisan_studio_tag_view)
        StudioTagView mArtisanStudioTagView;

        @BindView(cn.cyrilin.base.R.id.user_level_layout)
        UserLevelLayoutWidget mImageTagLayoutWidget;

        @BindView(R.id.gif_view)
        StarLevelGifView mGifView;

        @BindView(R.id.self_support_icon)
        TextView mSelfSupportIcon;

        @BindView(R.id.txtOrderNumber)
        TextView mTxtOrderNumber;

        @BindView(R.id.search_artisan_satisfactionVane)
        TextView mSearchArtisanSatisfactionVane;

        @BindView(R.id.txtPrice)
        TextView mTxtPrice;

        @BindView(R.id.fgl_artisan_tags)
        FixGridLayout mFglArtisanTags;

        @BindView(R.id.tagslayout)
        LinearLayout mTagslayout;

        @BindView(R.id.tv_shop_name)
        TextView mTvShopName;

        @BindView(R.id.dsr_tv)
        TextView mDsrTv;

        @BindView(R.id.self_shop_layout)
        View mSelfShopLayout;

        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;
        
        @BindView(R.id.layoutItem)
        View layoutItem;

        public CollectArtisanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The delete button's label is set once here, not on each bind, since it is the same
            // for every row.
            tvItemDelete.setText("取消关注");
        }

        public void setData(final CollectArtisanEntity item) {
            // The avatar is loaded as a circle, using the default head image as its placeholder.
            HImageLoader.loadCircle(mFragment.getContext(), NetUtils.urlString(item.avatar, mImgAvatar), R.drawable.img_head_default, mImgAvatar);
            mTxtName.setText(item.nick);
            // The list is passed to the widget even when it stays empty, so a recycled row never
            // skips the update. It gets one "cert" entry only when the artisan is certified and
            // has a non-empty icon.
            List<ImageTagEntity> imageTagList = new ArrayList<>();
            if (item.isCert() && StringUtil.isNotEmpty(item.getCertIcon())) {
                ImageTagEntity certTag = new ImageTagEntity();
                certTag.setIcon(item.getCertIcon());
                certTag.setLevelType("cert");
                imageTagList.add(certTag);
            }
            mImageTagLayoutWidget.setOrUpdateViewData(imageTagList);
            mGifView.setLevel(item.artisanLevel, item.artisanGlory, item.artisanLevelValue, item.getArtisanTypeDesc());
            // The view named for price shows favCount, and the one named for order number shows
            // satisfyPercent.
            mTxtPrice.setText(item.favCount);
            mTxtOrderNumber.setText(item.satisfyPercent);

           // The DSR text is shown only when studio info exists and its text is non-empty;
           // otherwise the view is hidden, so that a recycled row never shows another artisan's
           // text.
           if (item.getStudioInfo() != null && StringUtil.isNotEmpty(item.getStudioInfo().getDSRText())) {
                mDsrTv.setText(item.getStudioInfo().getDSRText());
                mDsrTv.setVisibility(View.VISIBLE);
            } else {
                mDsrTv.setVisibility(View.GONE);
            }

            // A null vane hides the badge here; a non-null one leaves visibility to
            // setSatisfactionVane, which can still hide it when both desc and type are empty.
            if (item.satisfactionVane != null) {
               setSatisfactionVane(mSearchArtisanSatisfactionVane, item.satisfactionVane);
            } else {
                mSearchArtisanSatisfactionVane.setVisibility(View.GONE);
            }
            
            // The studio tag is hidden first; setData below shows it again when the studio name is
            // not empty.
            mArtisanStudioTagView.setVisibility(View.GONE);
            if (item.getStudioInfo() != null) {
                StudioInfo studioInfo = item.getStudioInfo();
                // The enterprise prefix is added only when getEnterpriseFlag() is exactly 1.
                mArtisanStudioTagView.setData(StringUtil.isNotEmpty("品牌馆") ? "品牌馆" : ""
                        , studioInfo.getEnterpriseFlag() == 1 ? "【企业】" : "", studioInfo.getStudioName());
            }
            // A null or empty label list hides the whole label row.
            if (item.labels != null && item.labels.size() > 0) {
                mTagslayout.setVisibility(View.VISIBLE);
                // The container is emptied first because the holder is recycled, so the previous
                // artisan's labels would otherwise stay in front of the new ones.
                if (mTagslayout.getChildCount() > 0) {
                    mTagslayout.removeAllViews();
                }
                // At most the first four labels are considered; with six labels, indexes 0 to 3
                // are used and the rest are ignored.
                int size = Math.min(4, item.labels.size());

                for (int i = 0;i < size;i++) {
                    String tagStr = item.labels.get(i);
                    // Empty entries are skipped but still count toward the four-label limit.
                    if (StringUtil.isEmpty(tagStr)) {
                        continue;
                    }

                    // coupon labels use the red tag style
                    int type = tagStr.contains("优惠券") ? 0 : -1;
                    // The label's text picks the layout: the red tag for a match, the gray tag for
                    // anything else.
                    View inflate = LayoutInflater.from(mContext).inflate(type == -1 ? R.layout.view_text_view_gray_tag : R.layout.view_text_view_red_tag, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.tag_text_view);
                    textView.setText(tagStr);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every label except the one at index size-1 gets a 5-dip right gap; if that
                    // last entry was skipped as empty, the label added just before it keeps its
                    // gap.
                    if ( i != size-1){
                        lp.rightMargin = Utils.dip2px(mContext, 5);
                    }
                    mTagslayout.addView(textView, lp);
                }
            } else {
                mTagslayout.setVisibility(View.GONE);
            }

           // The shop link needs both a store name and a store serial, since the serial builds the
           // store URL.
           if (StringUtil.isNotEmpty(item.storeName) && StringUtil.isNotEmpty(item.storeSerial)) {
               mTvShopName.setVisibility(View.VISIBLE);
               mTvShopName.setText(item.storeName);
               mTvShopName.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // A click event is recorded with the store serial before the page is
                       // opened.
                       AppClickAgent.onEvent(mContext, "200430", "id=" + item.storeSerial);
                       // The store URL gets the common query parameters added, and the same URL is
                       // passed as both the page url and the share url in the bundle.
                       String shopUrl = NetUtils.appendMapToUrlBuilder(H5URL.getStoreUrl(item.storeSerial), NetUtils.getCommonMap());
                       Bundle bundle = new Bundle();
                       bundle.putString("url", shopUrl);
                       bundle.putString("share_url", shopUrl);
                       HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
                   }
               });

            } else {
               mTvShopName.setVisibility(View.GONE);
           }

            mSelfSupportIcon.setVisibility(item.isSelfSupport ? View.VISIBLE : View.GONE);

           // This must run after the shop name and self-support icon visibilities are set above,
           // because the shared row is visible only when at least one of those two is visible.
           if (mTvShopName.getVisibility() == View.VISIBLE || mSelfSupportIcon.getVisibility() == View.VISIBLE)
           {
               mSelfShopLayout.setVisibility(View.VISIBLE);
           } else {
               mSelfShopLayout.setVisibility(View.GONE);
           }
            
            // The comment labels go into the two-line grid, which is separate from the four-label
            // row above.
            setArtisanTag(item.commentLabels);

            // Status is shown only for a non-empty status other than "1" that also has a
            // description; for example, status "1" hides it, and status "2" with a description
            // shows it.
            boolean showStatus = StringUtil.isNotEmpty(item.artisanStatus) && !"1".equalsIgnoreCase(item.artisanStatus) && StringUtil.isNotEmpty(item.artisanStatusDesc);

           if (showStatus) {
               mArtisanStatusTv.setText(item.artisanStatusDesc);
               mArtisanStatusTv.setVisibility(View.VISIBLE);
               mArtisanMaskIv.setVisibility(View.VISIBLE);
               // The mask is filled from a color resource and laid over the row along with the
               // status text.
               mArtisanMaskIv.setImageResource(R.color.half_alaph_white);
           } else {
                mArtisanStatusTv.setVisibility(View.GONE);
                mArtisanMaskIv.setVisibility(View.GONE);
           }

        }

        /**
         * Rebuilds the grid of comment labels, one styled TextView per label, and hides the grid
         * when there are none.
         */
        private void setArtisanTag(List<String> commentLabels) {
            if (commentLabels == null || commentLabels.isEmpty()) {
                mFglArtisanTags.setVisibility(View.GONE);
                return;
            }
            mFglArtisanTags.setVisibility(View.VISIBLE);
            // Old children are removed first, because the grid belongs to a recycled holder.
            if (mFglArtisanTags.getChildCount() > 0) {
                mFglArtisanTags.removeAllViews();
            }
            // Every label is added; the grid is then limited to two lines.
            mFglArtisanTags.setMaxLines(2);
            for (String label : commentLabels) {
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setText(label);
                tv.setTextColor(mContext.getResources().getColor(cn.cyrilin.base.R.color.cl_999));
                tv.setBackgroundResource(cn.cyrilin.base.R.drawable.stroke_t99_rad1);
                tv.setPadding(Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = Utils.dip2px(mContext, 5);
                params.bottomMargin = Utils.dip2px(mContext, 8);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                mFglArtisanTags.addView(tv, params);
            }
        }
        
        /**
         * Shows the badge with its description, and picks its background from the type string; it
         * returns without change when the view or data is null.
         */
        public void setSatisfactionVane(TextView tv, CommentSatisfactionVane satisfaction) {
            if (tv == null || satisfaction == null) {
                return;
            }
            String desc = satisfaction.getDesc();
            String type = satisfaction.getType();

            // The badge is hidden only when both fields are empty; a type with an empty
            // description still shows the badge, with empty text.
            if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(type)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(desc);

                //设置背景
                int backgroundId = type != null && type.indexOf("high") > -1 ? cn.cyrilin.base.R.drawable.satisfaction_high_shape :
                        type != null && type.indexOf("low") > -1 ? cn.cyrilin.base.R.drawable.satisfaction_low_shape :
                                cn.cyrilin.base.R.drawable.satisfaction_middle_shape;
                // The "high" match is checked before "low", so a type containing both gets the
                // high shape, and a null type or a type with neither gets the middle shape.
                tv.setBackgroundResource(backgroundId);
            }
        }
    }

}
