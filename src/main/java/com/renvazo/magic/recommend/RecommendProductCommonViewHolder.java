/*
 * Binds one type-1 recommendation item into a product card. The card shows the cover image, a
 * service-type label, the name with a studio tag, an artisan header, a promotion tag and a price
 * block. setData picks one of four price layouts from the group-buy flag and the promotion state.
 * Each helper below makes one price view visible and fills its text. Because RecyclerView reuses
 * holders, every branch sets the visibility of all three price views, so a previous item's layout
 * cannot linger.
 */
package com.renvazo.magic.recommend;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.SquareLayout;

import com.renvazo.base.exts.TextViewStudioTag;
import com.renvazo.base.widget.ArtisanHeaderView;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.ProductInfoUtils;
import com.renvazo.magic.recommend.model.RecommendForIndexItem;

public class RecommendProductCommonViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_item)
    CardView layoutItem;
    @BindView(R.id.image_layout)
    SquareLayout imageLayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.time_label)
    TextView timeLabel;
    @BindView(R.id.artisan_header_view)
    ArtisanHeaderView mArtisanHeadView;
    @BindView(R.id.view_product_name_tag)
    TextView mProductNameTagView;
    @BindView(R.id.mode_status)
    TextView modeStatus;
    @BindView(R.id.promotion_pic)
    TextView promotionPic;
    @BindView(R.id.layout_content)
    public LinearLayout layoutContent;
    @BindView(R.id.product_price)
    TextView mProductPrice;
    @BindView(R.id.origin_price)
    TextView mOriginPrice;
    @BindView(R.id.previewPrice)
    TextView previewPrice;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;

    private Context mContext;

    public RecommendProductCommonViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(Context mContext, RecommendForIndexItem recommendItemData, int position) {
        // Anything other than a type-1 item with data returns without touching the views.
        if (recommendItemData == null || recommendItemData.type != 1 || recommendItemData.data == null) {
            return;
        }
        RecommendForIndexItem.RecommendForIndexItemData data = recommendItemData.data;
        this.mContext = mContext;

        HImageLoader.load(mContext, NetUtils.urlString(data.getCoverPic(), image),
                cn.cyrilin.base.R.drawable.icon_empty_image, image);
        String serviceTypeStr = recommendItemData.data.getServiceTypeStr();
        // The service-type label is hidden when its text is empty and is always drawn bold.
        tvServiceType.setVisibility(TextUtils.isEmpty(serviceTypeStr) ? View.GONE : View.VISIBLE);
        tvServiceType.setText(serviceTypeStr);
        tvServiceType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Group buy puts the leader price in front, strikes through the regular price and shows no
        // preview.
        if (data.isPintuanEntity()) {//拼团特殊处理
            setPriceView(data.getLeaderPrice());
            setOriginPriceView(data.getPrice());
            previewPrice.setVisibility(View.GONE);
        } else if (data.getPromotionState() == 1) {
            setPriceView(data.getPrice());
            setPreViewPriceView(data.getActivePrice());
            mOriginPrice.setVisibility(View.GONE);
        } else if (data.getPromotionState() == 2) {
            setPriceView(data.getActivePrice());
            previewPrice.setVisibility(View.GONE);
            setOriginPriceView(data.getPrice());
        } else {
            setPriceView(data.getPrice());
            previewPrice.setVisibility(View.GONE);
            mOriginPrice.setVisibility(View.GONE);
            if (ProductInfoUtils.isShowMarketPrice(data.getCategory())) {
                setOriginPriceView(data.getMarketPrice());
            }
        }

        // Falls back to an empty studio label when the card type is empty.
        String studioLabel = StringUtil.isNotEmpty(data.getCardType()) ? data.getCardType() : "";
        //设置工作室标签
        TextViewStudioTag.setTreatmentUi(mProductNameTagView);
        TextViewStudioTag.setData(studioLabel, data.getName(), mProductNameTagView);
        mProductNameTagView.setVisibility(View.VISIBLE);

        // The header hides only when both the avatar and the nickname are empty; otherwise it
        // shows them along with the distance.
        if (EmptyUtils.isEmpty(data.getArtisanAvatar()) && EmptyUtils.isEmpty(data.getArtisanNick())) {
            mArtisanHeadView.setVisibility(View.GONE);
        } else {
            mArtisanHeadView.setVisibility(View.VISIBLE);
            // 工作室
            mArtisanHeadView.setArtisanInfo(data.getArtisanAvatar(), data.getArtisanNick(), data.getArtisanLevel(),
                    data.getArtisanGlory(),
                    "",
                    null, null
            );
            mArtisanHeadView.setDist(data.getDist());
        }
        // The promotion tag shows the active tag name and hides when that name is empty.
        if (TextUtils.isEmpty(data.getActiveTagName())) {
            promotionPic.setVisibility(View.GONE);
        } else {
            promotionPic.setVisibility(View.VISIBLE);
            promotionPic.setText(data.getActiveTagName());
        }

    }

    /**
     * Makes the main price visible, formatted by the five-argument formatter overload.
     */
    private void setPriceView(double price) {
        mProductPrice.setVisibility(View.VISIBLE);
        mProductPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(price), false, 10, 18,18));
    }

    /**
     * Shows a price with a strikethrough across its whole formatted text.
     */
    private void setOriginPriceView(double price) {
        mOriginPrice.setVisibility(View.VISIBLE);

        String originPrice = "" + Utils.getAutoFormatPrice(price, false);

        SpannableString priceSpannable = new SpannableString(originPrice);

        // The span runs from 0 to the end of the text, for example 0 to 4 for a four-character
        // price. Its exclusive ends keep text inserted at either edge unstruck.
        priceSpannable.setSpan(new StrikethroughSpan(), "".length(),
                originPrice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOriginPrice.setText(priceSpannable);
    }

    /**
     * The preview text is the fixed prefix followed by the formatted price.
     */
    private void setPreViewPriceView(double preViewPrice) {
        previewPrice.setText("预告价" + Utils.getAutoFormatPrice(preViewPrice, false));
        previewPrice.setVisibility(View.VISIBLE);
    }
}
