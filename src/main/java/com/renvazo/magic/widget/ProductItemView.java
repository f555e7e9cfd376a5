/*
 * Shows one product card by inflating its layout, binding its child views and filling them from a
 * SearchProductEntity in showBodyItem. That method sets the name, price, service type label, sales
 * or sign-up line, mode status, cover image and promotion tag, and installs a click handler on the
 * card. The click listener is stored separately and read only at click time, and getData returns
 * the last entity shown.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;

public class ProductItemView extends FrameLayout {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.promotion_pic)
    TextView promotionPic;

    @BindView(R.id.timeLabel)
    TextView timeLabel;

    @BindView(R.id.mode_status)
    TextView modeStatus;

    @BindView(R.id.image_layout)
    RelativeLayout imageLayout;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.product_price)
    TextView productPrice;

    @BindView(R.id.product_use_number)
    TextView productUseNumber;

    @BindView(R.id.layoutContent)
    CardView layoutContent;

    @BindView(R.id.tv_service_type)
    TextView mTvServiceType;

    /**
     * Read when the card is clicked, not when it is filled, so setOnItemClickListener can be
     * called before or after showBodyItem.
     */
    private IItemClickListener<SearchProductEntity> mIItemClickListener;

    private SearchProductEntity mSearchProductEntity;

    public ProductItemView(Context context) {
        this(context, null);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, cn.cyrilin.base.R.layout.search_product_list_item, this);
        ButterKnife.bind(this, this);
    }

    public void showBodyItem(final SearchProductEntity item, boolean flag, int i) {
        // A null item returns early, leaving the previous content and the entity from getData
        // unchanged.
        if (item == null) {
            return;
        }
        this.mSearchProductEntity = item;
        name.setText(item.name);

        productPrice.setText(Utils.getAutoFormatPrice(item.price, false));

        String typeName = item.getServiceTypeStr();
        // A null or empty type name hides the label.
        mTvServiceType.setVisibility(TextUtils.isEmpty(typeName) ? GONE : VISIBLE);
        mTvServiceType.setText(typeName);
        final int sellAmount = item.sellAmount;
        // A zero or negative sell count hides the line; otherwise it shows the count with
        // favNumInfo as the suffix, or the built-in suffix when favNumInfo is empty (12 with no
        // favNumInfo gives "12" plus that suffix).
        if (sellAmount <= 0) {
            productUseNumber.setVisibility(View.GONE);
        } else {
            productUseNumber.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.favNumInfo)) {
                productUseNumber.setText(sellAmount + "人喜欢");
            } else {
                productUseNumber.setText(sellAmount + item.favNumInfo);
            }
        }
        // For serviceMode 1 this overwrites the sales text set above and forces the line visible
        // even when sellAmount is zero, so it must stay after that block.
        if (mSearchProductEntity.serviceMode == 1) {
            String numberStr = String.format("已报 <font color=\"#f97fa4\">%d</font>", mSearchProductEntity.o2mApplyNum);
            productUseNumber.setText(Html.fromHtml(numberStr));
            productUseNumber.setVisibility(View.VISIBLE);
            modeStatus.setVisibility(View.VISIBLE);
            modeStatus.setText(mSearchProductEntity.o2mStatusIcon);
        } else {
            modeStatus.setVisibility(View.GONE);
        }

        HImageLoader.load(getContext(), NetUtils.urlString(item.coverPic, image), cn.cyrilin.base.R.drawable.icon_empty_image, image);

        if (TextUtils.isEmpty(item.activeTagName)) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            promotionPic.setVisibility(INVISIBLE);
        } else {
            promotionPic.setVisibility(VISIBLE);
            promotionPic.setText(item.activeTagName);
        }
        // Each call replaces the card's handler with one that captures this call's item and
        // position i, which are passed to the listener.
        layoutContent.setOnClickListener(v -> {
            if (mIItemClickListener != null) {
                mIItemClickListener.onClick(item, i);
            }
        });
    }

    public void setOnItemClickListener(IItemClickListener<SearchProductEntity>  mIItemClickListener){
        this.mIItemClickListener = mIItemClickListener;
    }

    public SearchProductEntity getData(){
        return mSearchProductEntity;
    }
}
