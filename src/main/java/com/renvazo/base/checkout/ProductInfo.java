/*
 * Product data for the pre-submit screen: service type, display flags, and helpers that compare
 * fields with fixed string codes. The three-argument constructor fills only the version fields
 * declared at the end.
 */
package com.renvazo.base.checkout;

import java.util.List;

public class ProductInfo {
    public String productId;
    public String productName;
    public List<String> promotionTags;//商品标签
    public List<String> promotionLimitTips;//推广活动限购说明
    public String productActivityPrice;
    public int productNum;
    public String skuSpecs;
    public String skuId;
    public int serviceType;// 1(技师上门) 2(客户到店) 3(技师和客户均可)

    public boolean showServiceTime;// 是否显示时间选择器

    /**
     * These two default to true, so they stay on unless the data sets them false.
     */
    public boolean showRecommendArtisan = true;// 是否显示推荐技师
    public boolean showShopAddress = true;
    public boolean showShopAddressSelector;// 是否显示门店列表
    public boolean showRecomment;// 购买商品后是否显示“留言”
    public int maxNum;
    public String type;// "card"
    public String shopId;
    public String shopName;
    public String picUrl;//商品缩略图
    public String category;
    public String productFlag;//商品标记位
    public String payStageFlag;

    public ProductInfo(String versionCode, String projectCode, String version) {
        // versionCode goes to productVersion, while version goes to projectVersion.
        productVersion = versionCode;
        this.projectCode = projectCode;
        this.projectVersion = version;
    }

    public ProductInfo() {
    }

    public boolean isNewProduct() {
        // Only the exact string "2" marks a new product. A null flag gives false.
        return "2".equals(productFlag);
    }

    public String getProductFlag() {
        return productFlag;
    }

    public String getPayStageFlag() {
        return payStageFlag;
    }

    public boolean isEntityProduct() {
        // The constant is compared first, so a null category gives false instead of throwing.
        return "tag_shi_wu".equals(category);
    }

    public String projectCode;
    public String projectVersion;
    public String productVersion;

}
