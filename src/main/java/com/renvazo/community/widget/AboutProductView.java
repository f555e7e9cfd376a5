/*
 * A product card view that inflates its layout into itself, binds the child views and fills them
 * from a PostAboutProduct. The card hides itself when no product is given. Every constructor calls
 * initView, so the card works whether it is built in code or inflated from XML.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.PostAboutProduct;

public class AboutProductView extends RelativeLayout {

    /**
     * These fields are filled by AboutProductView_ViewBinding when initView calls
     * ButterKnife.bind. They stay null before that call.
     */
    @BindView(R.id.product_cover_image_view)
    ImageView              mProductCoverImageView;
    @BindView(R.id.product_name_text_view)
    TextView               mProductNameTextView;
    @BindView(R.id.extra_info_tv)
    TextView               mExtraInfoTv;
    @BindView(R.id.tv_product_price)
    TextView               mTvProductPrice;
    @BindView(R.id.market_price_text_view)
    TextView               mMarketPriceTextView;
    @BindView(R.id.reserve_count_tv)
    TextView               mReserveCountTv;

    public AboutProductView(Context context) {
        super(context);
        initView(context);
    }

    public AboutProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AboutProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from Lollipop on, hence the API
     * requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AboutProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated children to this view. This must happen before bind,
        // because bind looks up the ids inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_community_about_product, this, true);
        ButterKnife.bind(this);
        setBackgroundResource(R.color.cl_fa);
        // A padding of 10 dp is converted to pixels for the current screen density and applied on
        // all four sides.
        setPadding(Utils.dip2px(10), Utils.dip2px(10), Utils.dip2px(10), Utils.dip2px(10));

        // setFlags replaces the paint's existing flags, so only strike-through and anti-aliasing
        // remain and the market price draws crossed out.
        mMarketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setProductInfo(PostAboutProduct productData,String type) {
        // A null product hides the whole card with GONE and returns before any child view is
        // touched.
        if (null == productData) {
            setVisibility(View.GONE);
            return;
        }
        // Visibility is restored here because an earlier call with null may have left the card
        // GONE.
        setVisibility(View.VISIBLE);

        // The price getter is concatenated after the yuan sign, so a current price of 99 shows as
        // "¥99".
        mTvProductPrice.setText("¥" + productData.getCurrentPrice());
        mMarketPriceTextView.setText("¥" + productData.getOriginalPrice());
        // Shows icon_empty_image as the placeholder while the cover loads or when it is
        // unavailable.
        HImageLoader.load(getContext(), NetUtils.urlString(productData.getPicUrl(), mProductCoverImageView), R.drawable.icon_empty_image, mProductCoverImageView);
        mProductNameTextView.setText(productData.getName());

        // Only the last visibility call takes effect, so the extra-info text ends up INVISIBLE,
        // which keeps its space in the layout, unlike GONE.
        mExtraInfoTv.setVisibility(VISIBLE);
        mExtraInfoTv.setVisibility(INVISIBLE);
        mReserveCountTv.setVisibility(INVISIBLE);
    }
}
