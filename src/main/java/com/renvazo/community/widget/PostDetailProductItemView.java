/*
 * Product card inside a post. initView inflates the layout, binds it, sets a cl_f7 background with
 * 10dp of right padding, and strikes through the market price. setProductInfo fills the card from
 * a PostAboutProduct, or hides it when given null. The product_detail_tv button passes its click
 * to this view's own click handling through performClick.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.PostAboutProduct;

/**
 * 帖子中商品带的商品Item
 */

public class PostDetailProductItemView extends RelativeLayout {
    @BindView(R.id.product_cover_image_view)
    ImageView mProductCoverImageView;
    @BindView(R.id.product_name_text_view)
    TextView mProductNameTextView;
    @BindView(R.id.tv_product_price)
    TextView mTvProductPrice;
    /**
     * Original price, drawn with a strike-through line.
     */
    @BindView(R.id.market_price_text_view)
    TextView mMarketPriceTextView;


    public PostDetailProductItemView(Context context) {
        super(context);
        initView(context);
    }

    public PostDetailProductItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostDetailProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PostDetailProductItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_community_post_content_product_item, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.color.cl_f7);
        // Right padding of 10dp converted to pixels; the other sides are zero.
        setPadding(0, 0, Utils.dip2px(10), 0);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        mMarketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @OnClick(R.id.product_detail_tv)
    public void productDetail() {
        // performClick runs whatever OnClickListener the owner set on this whole view, so the
        // button and the card share one handler.
        performClick();
    }

    /**
     * 设置商品信息
     */
    public void setProductInfo(PostAboutProduct aboutProduct) {
        // Null hides the card; a later non-null call shows it again.
        if (aboutProduct == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Prices appear as "¥" followed by the getter's value as is, so a current price of 9.9
        // shows "¥9.9".
        mTvProductPrice.setText("¥"+aboutProduct.getCurrentPrice());
        mMarketPriceTextView.setText("¥"+aboutProduct.getOriginalPrice());
        // The picture loads into the cover view, with icon_empty_image as the placeholder.
        HImageLoader.load(getContext(), NetUtils.urlString(aboutProduct.getPicUrl(), mProductCoverImageView), R.drawable.icon_empty_image, mProductCoverImageView);
        mProductNameTextView.setText(aboutProduct.getName());

    }
}
