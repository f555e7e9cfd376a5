/*
 * Fills one search-result card for an artisan from a SearchArtisanEntity and hides each row that
 * has no data to show. The adapter calls setData on every bind, and it runs top to bottom: avatar
 * and name, level and tag widgets, distance, counts, studio tag, labels, shop row, comment tags,
 * and last the status mask. The holder is reused across items, so every optional view is set both
 * ways, visible or GONE, and any dynamic child views are cleared before new ones are added.
 * setSatisfactionVane is static and shares none of the holder's state.
 */
package com.renvazo.search;

import android.content.Context;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.widget.FixGridLayout;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.order.model.CommentSatisfactionVane;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.widget.ArtisanTagListView;
import com.renvazo.widget.StudioTagView;
import com.renvazo.widget.UserLevelLayoutWidget;

import java.util.List;

public class SearchArtisanViewHolder extends BaseViewHolder {

    @BindView(R.id.imgAvatar)
    ImageView mImgAvatar;

    @BindView(R.id.tv_artisan_status)
    TextView mArtisanStatusTv;

    @BindView(R.id.iv_artisan_mask)
    ImageView mArtisanMaskIv;

    @BindView(R.id.txtName)
    TextView mTxtName;

    @BindView(R.id.artisan_studio_tag_view)
    StudioTagView mArtisanStudioTagView;

    /**
     * Bound to user_level_layout and fed the artisan's user levels in setData.
     */
    @BindView(R.id.user_level_layout)
    UserLevelLayoutWidget mImageTagLayoutWidget;

    @BindView(R.id.gif_view)
    StarLevelGifView mGifView;

    @BindView(R.id.self_support_icon)
    TextView mSelfSupportIcon;

    /**
     * Shows item.satisfyPercent, not an order count.
     */
    @BindView(R.id.txtOrderNumber)
    TextView mTxtOrderNumber;

    @BindView(R.id.search_artisan_satisfactionVane)
    TextView mSearchArtisanSatisfactionVane;

    /**
     * Shows item.favCount turned into a string, not a price.
     */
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

    @BindView(R.id.distance_tv)
    TextView mDistanceTv;

    @BindView(R.id.self_shop_layout)
    View mSelfShopLayout;

    @BindView(R.id.layoutItem)
    public CardView mLayoutItem;

    /**
     * Set at the start of each setData and read later by setArtisanTag and the shop-name click
     * listener, so setArtisanTag must not run before setData has stored it.
     */
    private Context mContext;

    public SearchArtisanViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Context supplies resources and inflation for this bind. The position and clickable arguments
     * are not read here.
     */
    public void setData(Context context, final SearchArtisanEntity item, final int position, final boolean clickable) {
        mContext = context;

        HImageLoader.loadCircle(mContext, NetUtils.urlString(item.avatar, mImgAvatar),
                cn.cyrilin.base.R.drawable.img_head_default, mImgAvatar);
        mTxtName.setText(item.nick);

        //level
        mImageTagLayoutWidget.setOrUpdateViewData(item.getUserLevels());

        //ArtisanTagView
        ArtisanTagListView tagView = (ArtisanTagListView)itemView.findViewById(cn.cyrilin.base.R.id.artisanTagListView);
        tagView.fillData(item.getUserLevels(), item.artisanMarks);

        //artisanDescView
        TextView descView = ((TextView) itemView.findViewById(cn.cyrilin.base.R.id.artisanDescView));
        // A null level value becomes "" so the join below works. The separator is added only when
        // both parts are non-empty: "A" and "B" give "A丨B", while "A" and "" give just "A".
        String levelValue = item.artisanLevelValue == null ? "" : item.artisanLevelValue;
        String artisanTypeDesc = item.getArtisanTypeDesc();
        if (!levelValue.isEmpty() && !artisanTypeDesc.isEmpty()) {
            descView.setText(levelValue + "丨" + artisanTypeDesc);
        } else {
            descView.setText(levelValue + artisanTypeDesc);
        }

        mGifView.setLevel(item.artisanLevel, item.artisanGlory);

        // The distance row is hidden when the string is empty or is exactly "0.0". A value such as
        // "1.2" shows as is.
        if (StringUtil.isNotEmpty(item.dist) && !"0.0".equalsIgnoreCase(item.dist)) {
            mDistanceTv.setText(item.dist);
            mDistanceTv.setVisibility(View.VISIBLE);
        } else {
            mDistanceTv.setVisibility(View.GONE);
        }

        // Appending "" turns the numeric count into text, so setText takes the string overload and
        // not the resource-id overload.
        mTxtPrice.setText(item.favCount + "");

        mTxtOrderNumber.setText(item.satisfyPercent);

        if (item.getStudioInfo() != null && StringUtil.isNotEmpty(item.getStudioInfo().getDSRText())) {
            mDsrTv.setText(item.getStudioInfo().getDSRText());
            mDsrTv.setVisibility(View.VISIBLE);
        } else {
            mDsrTv.setVisibility(View.GONE);
        }

        // A null vane hides the row here. A non-null vane lets setSatisfactionVane decide
        // visibility from its desc and type.
        if (item.satisfactionVane != null) {
            setSatisfactionVane(mSearchArtisanSatisfactionVane, item.satisfactionVane);
        } else {
            mSearchArtisanSatisfactionVane.setVisibility(View.GONE);
        }

        // The tag view starts hidden on every bind so a recycled holder never keeps the previous
        // artisan's studio tag; setData below shows it again when the studio name is not empty.
        mArtisanStudioTagView.setVisibility(View.GONE);
        StudioInfo studioInfo = item.getStudioInfo();
        if (null != studioInfo) {
            StudioInfo studioInfo1 = item.getStudioInfo();
            // The type label and tag background both depend on isEnterPrise. The bracketed tip is
            // added only for non-enterprise items whose studio has enterprise flag 1.
            String studioTypeName = item.isEnterPrise() ? "优选门店" : "品牌馆";
            String enterpriseTip = !item.isEnterPrise() && studioInfo1.getEnterpriseFlag() == 1 ? "【企业】" : "";
            mArtisanStudioTagView.setData(studioTypeName, enterpriseTip, studioInfo1.getStudioName());
            int tagBg = item.isEnterPrise() ? cn.cyrilin.base.R.drawable.base_tag_enterprise : cn.cyrilin.base.R.drawable.base_tag_studio;
            mArtisanStudioTagView.setTagBackground(tagBg);
        }

        if (item.labels != null && item.labels.size() > 0) {
            mTagslayout.setVisibility(View.VISIBLE);

            // Labels from the previous bind are removed first; otherwise a recycled holder would
            // show old labels next to new ones.
            if (mTagslayout.getChildCount() > 0) {
                mTagslayout.removeAllViews();
            }

            // at most four labels; the first one uses the grey style
            for (int i = 0; i < 4; i++) {
                // With six labels only indices 0 to 3 are added. With two labels, both still get
                // the right margin, because only index 3 skips it.
                if (i < item.labels.size()) {
                    View addView = LayoutInflater.from(mContext).inflate(cn.cyrilin.base.R.layout.view_textview_golden_tag, null);
                    TextView textView = addView.findViewById(cn.cyrilin.base.R.id.tv_golden_tag);

                    if (i == 0) {
                        textView.setBackgroundResource(cn.cyrilin.base.R.drawable.stroke_t99_rad1);
                        textView.setTextColor(ContextCompat.getColor(mContext, cn.cyrilin.base.R.color.t99));
                    } else {
                        textView.setBackgroundResource(cn.cyrilin.base.R.drawable.bg_red_stroke_radius_1);
                        textView.setTextColor(ContextCompat.getColor(mContext, cn.cyrilin.base.R.color.cl_price_red));
                    }

                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.labels.get(i));

                    // The same 2 dp padding is set on all four sides.
                    textView.setPadding(Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i != 3) {
                        params.rightMargin = Utils.dip2px(mContext, 5);
                    }
                    mTagslayout.addView(textView, params);
                }
            }
        } else {
            mTagslayout.setVisibility(View.GONE);
        }

        // The shop row needs both a name and a serial, because the serial builds the store URL
        // when the name is tapped.
        if (StringUtil.isNotEmpty(item.storeName) && StringUtil.isNotEmpty(item.storeSerial)) {
            mTvShopName.setVisibility(View.VISIBLE);
            mTvShopName.setText(item.storeName);

            mTvShopName.setOnClickListener(v -> {
                // Logs the click with the store serial, then opens the web-view route. The same
                // URL, with the common query map appended, is passed as both url and share_url.
                AppClickAgent.onEvent(mContext, "200430", "id="+item.storeSerial);
                String url = H5URL.getStoreUrl(item.storeSerial);
                url = NetUtils.appendMapToUrlBuilder(url, NetUtils.getCommonMap());
                Bundle extras = new Bundle();
                extras.putString("url", url);
                extras.putString("share_url", url);
                HRouter.open(mContext, Utils.open("app/activity/webView"), extras);
            });
        } else {
            mTvShopName.setVisibility(View.GONE);
        }

        mSelfSupportIcon.setVisibility(item.isSelfSupport ? View.VISIBLE : View.GONE);

        // This must run after both the shop name and the self-support icon are set. Their wrapper
        // is shown if either child is visible and hidden only when both are gone.
        if (mTvShopName.getVisibility() == View.VISIBLE || mSelfSupportIcon.getVisibility() == View.VISIBLE) {
            mSelfShopLayout.setVisibility(View.VISIBLE);
        } else {
            mSelfShopLayout.setVisibility(View.GONE);
        }

        setArtisanTag(item.commentLabels);


        boolean need = false;

        // The status overlay needs a non-empty status other than "1" and a non-empty description.
        // For example, status "2" with a description shows the overlay, while status "1" never
        // does.
        if (StringUtil.isNotEmpty(item.artisanStatus) && !"1".equalsIgnoreCase(item.artisanStatus) && StringUtil.isNotEmpty(item.artisanStatusDesc)) {
            need = true;
        }

        if (need) {
            mArtisanStatusTv.setText(item.artisanStatusDesc);
            mArtisanStatusTv.setVisibility(View.VISIBLE);
            mArtisanMaskIv.setVisibility(View.VISIBLE);
            // The mask image is a half-transparent white color resource laid over the card, and
            // the status text sits beside it.
            mArtisanMaskIv.setImageResource(cn.cyrilin.base.R.color.half_alaph_white);
        } else {
            mArtisanStatusTv.setVisibility(View.GONE);
            mArtisanMaskIv.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the comment-tag grid from scratch on each bind. A null or empty list hides the
     * grid. Otherwise each string becomes a grey 10 dp outlined TextView, capped by the grid at
     * two lines.
     */
    private void setArtisanTag(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            mFglArtisanTags.setVisibility(View.GONE);
        } else {
            mFglArtisanTags.setVisibility(View.VISIBLE);

            if (mFglArtisanTags.getChildCount() > 0) {
                mFglArtisanTags.removeAllViews();
            }

            mFglArtisanTags.setMaxLines(2);

            for (String item : tags) {
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setText(item);
                textView.setTextColor(ContextCompat.getColor(mContext, cn.cyrilin.base.R.color.cl_999));
                textView.setBackgroundResource(cn.cyrilin.base.R.drawable.stroke_t99_rad1);
                textView.setPadding(Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2), Utils.dip2px(2));
                // Every tag gets the 5 dp right margin, including the last one, unlike the
                // four-label row above.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = Utils.dip2px(mContext, 5);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

                mFglArtisanTags.addView(textView, params);
            }
        }
    }

    /**
     * Returns without change when either argument is null. The view is hidden only when both desc
     * and type are empty, so a vane that has only a type still shows, with empty text.
     */
    public static void setSatisfactionVane(TextView view, CommentSatisfactionVane satisfactionVane) {
        if ((view == null) || (satisfactionVane == null)) {
            return;
        }

        String desc = satisfactionVane.getDesc();
        String type = satisfactionVane.getType();
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(type)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(desc);
            // Matching is by substring, and "high" is tested first: a type containing both words
            // gets the high shape. Any other type, or a null type with a non-empty desc, falls
            // through to the middle shape.
            if (type != null && type.indexOf("high") > -1) {
                view.setBackgroundResource(cn.cyrilin.base.R.drawable.satisfaction_high_shape);
            } else if (type != null && type.indexOf("low") > -1) {
                view.setBackgroundResource(cn.cyrilin.base.R.drawable.satisfaction_low_shape);
            } else {
                view.setBackgroundResource(cn.cyrilin.base.R.drawable.satisfaction_middle_shape);
            }
        }
    }

}
