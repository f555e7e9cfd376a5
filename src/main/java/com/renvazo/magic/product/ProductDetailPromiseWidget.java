/*
 * Shows the product's service-promise banner as one full-width image and opens a promise dialog
 * when it is tapped. setData keeps the ProductDetail when one is passed. updatePromiseView then
 * takes the base widget data as ProductDetailPromiseData and rebuilds the image child, or hides
 * the widget when there is no entrance image. A tap reports a click event, and an exposure event
 * is sent each time the widget is attached to a window.
 */
package com.renvazo.magic.product;

import android.content.Context;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.model.ProductNirvanaDetailData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.product.model.ProductDetailPromiseData;
import com.renvazo.widget.RatioImageView;

public class ProductDetailPromiseWidget extends ProductDetailBaseMagicWidget {
    public ProductDetailPromiseWidget(Context context) {
        super(context);
    }
    /**
     * Filled by updatePromiseView; promiseClick reads it, so a tap does nothing until data has
     * been set.
     */
    private ProductDetailPromiseData promiseData;
    @Override
    public void setData(MagicBaseData data, String spm) {
        super.setData(data, spm);
        // Shown first; setProductDetailPromiseData hides it again when there is no entrance image.
        setVisibility(VISIBLE);
        if (data != null && data instanceof ProductDetail) {
            mProductDetail = (ProductDetail) data;
        }
        updatePromiseView();
    }

    private void updatePromiseView() {
        promiseData = (ProductDetailPromiseData) getBaseWidgetData();
        setProductDetailPromiseData(promiseData);
    }

    private void promiseClick(){
        if(promiseData == null){
            return;
        }
        // Product id and studio flag come from the ProductDetail when setData received one,
        // otherwise from the nirvana detail data; with neither, a tap opens and reports nothing.
        if (this.mProductDetail != null) {
            ServicePromiseDialog servicePromiseDialog = new ServicePromiseDialog(mContext, promiseData, mProductDetail.productId,mProductDetail.isStudio(),getSpm());
            servicePromiseDialog.show();
            exportEvent("b-product.Promise.$", "服务保障");
        } else {
            ProductNirvanaDetailData productNirvanaDetailData = getProductNirvanaDetailData();
            if (productNirvanaDetailData != null) {
                ServicePromiseDialog servicePromiseDialog = new ServicePromiseDialog(mContext, promiseData, productNirvanaDetailData.getProductId(),productNirvanaDetailData.isStudio(),getSpm());
                servicePromiseDialog.show();
                exportEvent("b-product.Promise.$", "服务保障");
            }
        }
    }

    /**
     * width 固定
     */
    public int getRealHeightBaseImageScale(int height, int width) {
        // Height of an image drawn at full screen width with its aspect ratio kept: 750×60 on a
        // 1080-pixel screen gives 1080 × 60 / 750 = 86.4, truncated to 86. Zero or negative sizes
        // give 0.
        if(width > 0 && height > 0){
            Double aDouble = Double.valueOf(height);
            Double bDouble = Double.valueOf(width);
            double div = aDouble / bDouble;
            double v = DeviceUtil.getScreenWidth() * div;
            return Double.valueOf(v).intValue();
        } else {
            return 0;
        }
    }

    public void setProductDetailPromiseData(ProductDetailPromiseData data) {
        if(promiseData == null || StringUtil.isEmpty(promiseData.entranceImage)){
            setVisibility(GONE);
            return;
        }
        // Clears the previous image so repeated calls leave a single child.
        removeAllViews();

        RatioImageView promiseImage = new RatioImageView(mContext);
        // Placeholder width-to-height ratio of 12.5 until the bitmap arrives and its real ratio
        // replaces it.
        promiseImage.setAspectRatio(250f / 20f);
        addView(promiseImage, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        HImageLoader.loadBitmap(getContext(), NetUtils.urlString(promiseData.entranceImage), (bitmap) -> {
            if (bitmap != null) {
                promiseImage.setAspectRatio((bitmap.getWidth() * 1.0f)/ (bitmap.getHeight()));
                promiseImage.setImageBitmap(bitmap);
            }
            return null;
        });

        // The whole widget, not just the image, takes the tap.
        setOnClickListener(v -> promiseClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        exportEvent("b-product.Promise.$", "");
    }
}
