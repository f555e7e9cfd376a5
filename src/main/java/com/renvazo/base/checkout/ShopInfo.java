/*
 * Shop data for checkout. The shopTemplate string decides the shop kind, which the two helpers
 * test.
 */
package com.renvazo.base.checkout;

import android.text.TextUtils;

public class ShopInfo {
    public String shopId;
    public String shopName;
    public String shopAddress;//门店地址
    public String shopMobile;
    public String imUserId;
    public String shopTemplate; //"brand": 品牌店模板（隐藏技师列表），"enterprise": 企业店模板, "city": 同城店模板
    public String userStoreDistance;//展示距离
    public String studioTag; //同城的标签
    public String storeCode;
    public String storeCodeType;

    /**
     * Fields not passed in here, such as name and address, stay null.
     */
    public ShopInfo(String shopId, String shopMobile, String imUserId, String shopTemplate) {
        this.shopId = shopId;
        this.shopMobile = shopMobile;
        this.imUserId = imUserId;
        this.shopTemplate = shopTemplate;
    }

    public boolean isEnterpriseShop() {
        // TextUtils.equals accepts null, so a shop with a null template is neither enterprise nor
        // city.
        return TextUtils.equals("enterprise", shopTemplate);
    }

    public boolean isCity() {
        return TextUtils.equals("city", shopTemplate);
    }
}
