/*
 * Builds one product card by inflating a fixed layout into this LinearLayout and binding its child
 * views with ButterKnife, then lets callers fill it from a SearchProductEntity through
 * showBodyItem. Both overloads set the name, formatted price, a count line, the cover image, and
 * the optional promotion and time labels, and install a click handler that records a stat event
 * and opens the product detail route with the product id. The four-argument overload can also hide
 * the artisan block and drop the top margin of the card's first child; the two-argument one always
 * shows artisan info. A null product leaves every view as it was.
 */
package com.renvazo.guessulike.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.search.model.SearchProductEntity;
import com.renvazo.guessulike.R;
import com.renvazo.guessulike.R2;

import java.util.Map;

public class ProductItemView extends LinearLayout {


    /**
     * Each annotated field is filled by ProductItemView_ViewBinding during ButterKnife.bind in the
     * constructor, and is null before that call and after unbind.
     */
    @BindView(R2.id.image)
    ImageView image;
    @BindView(R2.id.promotion_pic)
    TextView promotionPic;
    @BindView(R2.id.timeLabel)
    TextView timeLabel;
    @BindView(R2.id.mode_status)
    TextView modeStatus;
    @BindView(R2.id.image_layout)
    RelativeLayout imageLayout;
    @BindView(R2.id.name)
    TextView name;
    @BindView(R2.id.product_price)
    TextView productPrice;
    @BindView(R2.id.product_use_number)
    TextView productUseNumber;
    @BindView(R2.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R2.id.tvArtisanNick)
    TextView tvArtisanNick;
    @BindView(R2.id.gif_view)
    StarLevelGifView gifView;
    @BindView(R2.id.artisaninfo)
    RelativeLayout artisaninfo;
    @BindView(R2.id.layoutContent)
    LinearLayout layoutContent;



    public ProductItemView(Context context) {
        this(context, null);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflate attaches the layout to this view, so bind must come after it, because the binder
     * searches this view's children by id and fails on any id it cannot find.
     */
    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.search_product_list_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * notShowArtisanInfo hides the artisan block; biMap is passed unchanged to the click stat
     * event; isTop removes the top margin of the first child. The method can be called again on
     * the same card, because every optional view is switched both to VISIBLE and to GONE.
     */
    public void showBodyItem(final SearchProductEntity product,
                             boolean notShowArtisanInfo,
                             final Map<String, String> biMap, boolean isTop) {
        if (product != null) {

            if (isTop) {
                if (getChildCount() > 0) {
                    // The first child is the first view added by the inflate; its params are
                    // LinearLayout ones because this view is their parent.
                    LinearLayout.LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
                    lp.topMargin = 0;
                    getChildAt(0).setLayoutParams(lp);
                }
            }

            name.setText(product.name);
            // The three numeric arguments are passed straight to Utils.getAutoFormatPrice, and
            // this view does not interpret them.
            productPrice.setText(Utils.getAutoFormatPrice(product.price, 11, 16, 11));

            // With sellAmount 12 and an empty favNumInfo, the line reads 12 followed by the fixed
            // suffix; with a non-empty favNumInfo, that text replaces the suffix.
            if (TextUtils.isEmpty(product.favNumInfo)) {
                productUseNumber.setText(product.sellAmount + "人喜欢");
            } else {
                productUseNumber.setText(product.sellAmount + product.favNumInfo);
            }

            // When serviceMode is 1, the count set just above is overwritten with HTML showing
            // o2mApplyNum in a colored font, so %d needs an integral value.
            if (product.serviceMode == 1) {
                productUseNumber.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">%d</font>", product.o2mApplyNum)));
                modeStatus.setVisibility(View.VISIBLE);
                modeStatus.setText(product.o2mStatusIcon);
            } else {
                modeStatus.setVisibility(View.GONE);
            }

            if (notShowArtisanInfo) {
                artisaninfo.setVisibility(View.GONE);
            } else {
                artisaninfo.setVisibility(View.VISIBLE);
                gifView.setLevel(product.artisanLevel, product.artisanGlory,"");
                // The avatar is cropped to a circle by GlideCircleTransform and has no placeholder
                // or error image, unlike the cover below.
                Glide.with(getContext()).load(NetUtils.urlString(product.artisanAvatar, ivAvatar))
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                        .into(ivAvatar);
                tvArtisanNick.setText(product.artisanNick);
            }

            // The placeholder shows while loading and the error drawable shows if the load fails.
            Glide.with(getContext()).load(NetUtils.urlString(product.coverPic, image))
                    .placeholder(R.drawable.img_lose_works)
                    .error(R.drawable.default_empty_product_image)
                    .into(image);

            if (TextUtils.isEmpty(product.activeTagName)) {
                promotionPic.setVisibility(View.GONE);
            } else {
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(product.activeTagName);
            }


            //时间标签
            if (TextUtils.isEmpty(product.timeLabel)) {
                timeLabel.setVisibility(View.GONE);
            } else {
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(product.timeLabel);

                // When there is no time label this margin is not touched, so a reused card keeps
                // whatever margin an earlier call set.
                if (promotionPic.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin =  Utils.dip2px(BaseApplication.getInstance(), 4.0F);
                }
            }

            // Each call replaces the previous listener; the anonymous class captures this call's
            // product and biMap, so a click reports the latest bound item.
            layoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppClickAgent.onEvent(getContext(), "200414", biMap);

                    Bundle bundle = new Bundle();
                    bundle.putString("productId", product.id);
                    HRouter.open(getContext(), "hljclient://app/product/detail", bundle);
                }
            });
        }
    }

    /**
     * This works like the four-argument overload with notShowArtisanInfo false and isTop false,
     * except that it never changes the first child's margin.
     */
    public void showBodyItem(final SearchProductEntity product,
                             final Map<String, String> biMap) {
        if (product != null) {

            name.setText(product.name);
            productPrice.setText(Utils.getAutoFormatPrice(product.price, 11, 16, 11));

            if (TextUtils.isEmpty(product.favNumInfo)) {
                productUseNumber.setText(product.sellAmount + "人喜欢");
            } else {
                productUseNumber.setText(product.sellAmount + product.favNumInfo);
            }

            if (product.serviceMode == 1) {
                productUseNumber.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">%d</font>", product.o2mApplyNum)));
                modeStatus.setVisibility(View.VISIBLE);
                modeStatus.setText(product.o2mStatusIcon);
            } else {
                modeStatus.setVisibility(View.GONE);
            }


            artisaninfo.setVisibility(View.VISIBLE);
            gifView.setLevel(product.artisanLevel, product.artisanGlory,"");
            Glide.with(getContext()).load(NetUtils.urlString(product.artisanAvatar, ivAvatar))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                    .into(ivAvatar);
            tvArtisanNick.setText(product.artisanNick);


            Glide.with(getContext()).load(NetUtils.urlString(product.coverPic, image))
                    .placeholder(R.drawable.img_lose_works)
                    .error(R.drawable.default_empty_product_image)
                    .into(image);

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

                if (promotionPic.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin =  Utils.dip2px(BaseApplication.getInstance(), 4.0F);
                }
            }

            // The same stat event and detail route as the other overload, using this call's
            // product id and map.
            layoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppClickAgent.onEvent(getContext(), "200414", biMap);

                    Bundle bundle = new Bundle();
                    bundle.putString("productId", product.id);
                    HRouter.open(getContext(), "hljclient://app/product/detail", bundle);
                }
            });
        }
    }

}
