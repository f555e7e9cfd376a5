/*
 * Shows one full-width, tappable image on a product detail page, in one of two modes. setData
 * stores the ProductDetail and calls updateView, which picks a mode by widgetName. The ImageLink
 * mode takes the image, size and link from the base widget data; otherwise the banner comes from
 * the product's adBannerData. Each mode sizes the image to the screen width, loads the bitmap as
 * the view's background, and sets a click listener that records a click and opens the link. An
 * export event is sent on attach.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.magic.product.model.ProductAdBannerData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;
import com.renvazo.product.R;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailAdBannerWidget extends ProductDetailBaseMagicWidget {
    /**
     * The only child, made in initView and reused by both modes. updateView reads its layout
     * params, which exist once addView has run.
     */
    private ImageView imageView;


    public ProductDetailAdBannerWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        imageView = new ImageView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // White background under the image while the bitmap loads or where it leaves space.
        setBackgroundResource(R.color.white);
        addView(imageView, layoutParams);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        if (data != null && data instanceof ProductDetail) {
            setVisibility(VISIBLE);
            mProductDetail = (ProductDetail) data;
        } else {
            setVisibility(GONE);
        }
        // Runs even when data is rejected. The ImageLink path does not read mProductDetail, so it
        // can make the widget visible again after the GONE above.
        updateView();
    }

    private void updateView() {
        // Case-insensitive match; a null widgetName falls through to the ad banner path.
        if (widgetName != null && widgetName.equalsIgnoreCase("ImageLink")) {
            updateOneImageViewView();
        } else {
            updateAdBannerView();
        }
    }

    private void updateOneImageViewView() {
        final ProductDetailWidgetData productDetailWidgetData = getBaseWidgetData();
        // Hidden when there is no base data or no image URL; the width and height are not checked
        // here.
        if (productDetailWidgetData == null || productDetailWidgetData.image == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth();
        // Keeps the image's aspect ratio at screen width; a zero or negative size gives height 0.
        layoutParams.height = getRealHeightBaseImageScale(productDetailWidgetData.width, productDetailWidgetData.height);
        imageView.setLayoutParams(layoutParams);
        // Set as the background rather than the image source, so the bitmap is stretched to the
        // bounds set above.
        HImageLoader.loadBitmap(mContext, NetUtils.urlString(productDetailWidgetData.image, imageView), bitmap -> {
            imageView.setBackground(new BitmapDrawable(bitmap));
            return null;
        });
        // A tap with an empty link does nothing. Otherwise the link is opened with an empty
        // parameter map and passed to clickEvent.
        imageView.setOnClickListener(v -> {
            String url = productDetailWidgetData.link;
            if (StringUtil.isNotEmpty(url)) {
                Map map = new HashMap<>();
                map.putAll(getBiData());
                map.put("product_id", getProductId());
                map.put("url", url);
                JumpUtil.jumpToParseUri(url, new HashMap<String, String>());
                clickEvent("", url);
            }

        });
    }

    private void updateAdBannerView() {
        if (mProductDetail == null) {
            setVisibility(GONE);
            return;
        }
        // Hidden when there is no banner data or its imgSrc is empty.
        if (null == mProductDetail.adBannerData || !StringUtil.isNotEmpty(mProductDetail.adBannerData.imgSrc)) {
            setVisibility(GONE);
            return;
        }
        final ProductAdBannerData adBannerData = mProductDetail.adBannerData;
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth();
        // Fixed 1500:260 ratio scaled to screen width and rounded, e.g. a 1080 px screen gives
        // round(260 × 1080 / 1500) = round(187.2) = 187.
        layoutParams.height = Math.round(260f * layoutParams.width / 1500f);
        imageView.setLayoutParams(layoutParams);
        HImageLoader.loadBitmap(mContext, NetUtils.urlString(adBannerData.imgSrc, imageView), bitmap -> {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            return null;
        });

        imageView.setOnClickListener(v -> {
            String url = adBannerData.openUrl;
            if (StringUtil.isNotEmpty(url)) {
                Map map = new HashMap<>();
                map.putAll(getBiData());
                map.put("product_id", getProductId());
                map.put("url", url);
                map.put("content", adBannerData.title);
                clickEvent("", url);
                Map<String, String> spmParams = new HashMap<>();
                // This jump carries spm_pre 200518, unlike the ImageLink path.
                spmParams.put("spm_pre", "200518");
                JumpUtil.jumpToParseUri(url, spmParams);
            }
        });
    }

    /**
     * 根据图片实际返回按照屏宽进行缩放的高度
     */
    public int getRealHeightBaseImageScale(int width, int height) {
        // Both sizes must be positive; otherwise 0 is returned and the image gets no height.
        if (width > 0 && height > 0) {
            // Example: width 750 and height 375 on a 1080 px screen give scale 0.5 and height 540.
            // intValue truncates rather than rounds.
            double scale = Double.valueOf(height) / Double.valueOf(width);
            double result = scale * DeviceUtil.getScreenWidth();
            return Double.valueOf(result).intValue();
        } else {
            return 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent on every attach, so a widget that is detached and attached again reports again.
        exportEvent();
    }
}
