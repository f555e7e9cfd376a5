/*
 * Shows one product ad image and opens the ad's link when it is tapped. The view inflates its
 * layout into itself, binds the image, and starts hidden. setProductId stores the ad and product
 * id and then refreshes. The refresh shows the view only when the ad has an image source, loads
 * that image with Glide, and installs a click listener. The listener logs a stat event with the
 * product id, url and title, then jumps to the url.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.product.R;
import com.renvazo.product.net.model.ProductAdBannerData;

import java.util.HashMap;
import java.util.Map;

public class ProductAdBannerView extends LinearLayout {

    @BindView(R.id.iv_ad_banner)
    ImageView ivAdBanner;

    private ProductAdBannerData mAdBanner;
    private String mProductId;

    public ProductAdBannerView(Context context) {
        this(context, null);
    }

    public ProductAdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductAdBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToRoot is true, so the layout's children become children of this view;
        // ButterKnife.bind needs them in place.
        LayoutInflater.from(context).inflate(R.layout.view_product_ad_banner, this, true);
        ButterKnife.bind(this);

        // The view stays hidden until an ad with an image source is set.
        setVisibility(GONE);
    }

    /**
     * Passing a null ad, or one with an empty image source, hides the banner.
     */
    public void setProductId(ProductAdBannerData ad, String productId) {
        mProductId = productId;
        mAdBanner = ad;
        updateViewData();
    }

    /**
     * This reads mAdBanner directly, so an ad must have been set first; null url or title values
     * go into the map as they are.
     */
    public Map<String, String> getBIParams() {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", mProductId);
        params.put("url", mAdBanner.openUrl);
        params.put("content", mAdBanner.title);
        return params;
    }

    private void updateViewData() {
        if (mAdBanner != null && !StringUtil.isEmpty(mAdBanner.imgSrc)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        // On the main thread the load is tied to the view's context; otherwise it uses the
        // application instance. In both cases a failure while starting the load is only logged,
        // and the view stays visible with its click listener installed.
        if (Utils.isOnMainThread()) {
            try {
                Glide.with(getContext())
                        .load(NetUtils.urlString(mAdBanner.imgSrc, ivAdBanner))
                        .placeholder(R.drawable.img_xiangqing_bitmap)
                        .error(R.drawable.img_xiangqing_bitmap)
                        .into(ivAdBanner);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        } else {
            try {
                Glide.with(BaseApplication.getInstance())
                        .load(NetUtils.urlString(mAdBanner.imgSrc, ivAdBanner))
                        .error(R.drawable.img_xiangqing_bitmap)
                        .placeholder(R.drawable.img_xiangqing_bitmap)
                        .into(ivAdBanner);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }

        // The listener is replaced on every refresh and reads mAdBanner when clicked, so it always
        // acts on the latest ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the ad has no open url, a click does nothing and no event is logged.
                if (!StringUtil.isEmpty(mAdBanner.openUrl)) {
                    AppClickAgent.onEvent(v.getContext(),"200518", getBIParams());
                    JumpUtil.jumpToParseUri(mAdBanner.openUrl);
                }
            }
        });
    }

}
