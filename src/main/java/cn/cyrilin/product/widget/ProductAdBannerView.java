/*
 * Shows one ad banner image for a product and hides itself when no banner is available. The
 * constructor inflates the layout into this view and binds ivAdBanner. setProductId stores the id
 * and requests the banner; its callback either caches the banner and calls updateViewData, or
 * hides the view. updateViewData loads the image and installs a click handler. For a non-empty
 * openUrl, that handler logs an event with the map from getBIParams and opens the URL.
 */
package cn.cyrilin.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.product.domain.ProductAdBannerResponse;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orhanobut.logger.Logger;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductAdBannerView extends LinearLayout {

    @Bind(R.id.iv_ad_banner)
    ImageView ivAdBanner;

    private String mProductId;
    /**
     * Latest banner from the request. It is null until a response with data arrives, and both the
     * click handler and getBIParams read it again later.
     */
    private ProductAdBannerResponse.ProductAdBannerData mAdBanner;

    public ProductAdBannerView(Context context) {
        this(context, null);
    }

    public ProductAdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout as this view's child. This must happen
        // before bind so that iv_ad_banner can be found.
        LayoutInflater.from(context).inflate(R.layout.view_product_ad_banner, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 根据productId 拉取数据后刷新view
     */
    public void setProductId(String productId) {
        mProductId = productId;
        Map<String, String> comMap = NetUtils.getNewCommonMap();
        comMap.put("productId", productId);
        ProductRequest productRequest = RTHttpClient.create(ProductRequest.class, Config
                .ROOT_V3_URL);
        // The result comes back through the callback, so this method returns before the view
        // changes.
        productRequest.adBanner(comMap, new AbstractCallback<ProductAdBannerResponse>() {
            @Override
            public void ok(ProductAdBannerResponse productAdBannerResponse, Response response) {
                // A response without data is treated like a failure: the banner is hidden.
                if (productAdBannerResponse.data != null) {
                    mAdBanner = productAdBannerResponse.data;
                    updateViewData();
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                setVisibility(GONE);
            }
        });
    }

    /**
     * Needs a banner to have arrived first. For example, product 42 yields product_id=42, plus the
     * banner's openUrl as url and its title as content.
     */
    public Map<String, String> getBIParams() {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", mProductId);
        map.put("url", mAdBanner.openUrl);
        map.put("content", mAdBanner.title);
        return map;
    }

    private void updateViewData() {
        if (mAdBanner == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Off the main thread, Glide is given the application instance instead of this view's
            // context. Only the main-thread path catches and logs exceptions.
            if (Utils.isOnMainThread()) {
                try {
                    Glide.with(getContext())
                            .load(NetUtils.urlString(mAdBanner.imgSrc, ivAdBanner))
                            .error(R.drawable.img_xiangqing_bitmap)
                            .into(ivAdBanner);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            } else {
                Glide.with(BaseApplication.getInstance())
                        .load(NetUtils.urlString(mAdBanner.imgSrc, ivAdBanner))
                        .error(R.drawable.img_xiangqing_bitmap)
                        .into(ivAdBanner);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // An empty openUrl makes the click do nothing: no event is logged and no
                    // navigation happens.
                    if (!StringUtil.isEmpty(mAdBanner.openUrl)) {
                        AppClickAgent.onEvent(v.getContext(), "200518", getBIParams());
                        JumpUtil.jumpToParseUri(mAdBanner.openUrl);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
}
