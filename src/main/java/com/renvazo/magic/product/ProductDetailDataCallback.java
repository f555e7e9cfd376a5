/*
 * Contract the product-detail widgets implement, so a host can hand them their name, widget data
 * with spm, extra detail data and tracking map before calling setData to render.
 */
package com.renvazo.magic.product;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.model.ProductNirvanaDetailData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ProductDetailDataCallback {
    void setWidgetName(String name);

    void setData(MagicBaseData data, String spm);

    void setBiPreData(@NotNull Map<String, String> biPreData);
    Map<String, String> getBiPreData();

    void setBaseWidgetData(ProductDetailWidgetData data, String spm);

    ProductDetailWidgetData getBaseWidgetData();

    void setProductNirvanaDetailData(ProductNirvanaDetailData detailData);

    ProductNirvanaDetailData getProductNirvanaDetailData();
}
