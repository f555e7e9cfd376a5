/*
 * Groups the data shown before an order is submitted: shop, product, combo products, freight,
 * cards and promotion info. Its query methods read productInfo's service type and flags, or the
 * card info, and return false or "" when that part is null. Callers can therefore call them before
 * the data arrives.
 */
package com.renvazo.base.checkout;

import cn.cyrilin.base.utils.EmptyUtils;

import java.util.List;

public class PreSubmitOrderData {

    public ShopInfo shopInfo;

    public ProductInfo productInfo;
    public List<ProductInfo> comboProductInfos;//组合商品数据

    public FreightInfo freightInfo;

    public VipCardInfoData shopCardInfo;

    public VipCardInfoData joinCardInfo;

    public PromptInfoData promptInfo;//	是否可用优惠券相关提示信息

    public AdvertiseInfo advertiseInfo;//金融认证单卖策略下的银行卡广告模块数据
    public PromotionInfo promotionInfo;//	礼品卡/优惠券推广计划信息

    //平台险
    public boolean showInsurance;


    /**
     * 纯上门订单
     */
    public boolean isOnlyCustomerVisit() {
        // Service type 2 means the customer goes to the shop, per ProductInfo's codes.
        return productInfo != null && productInfo.serviceType == 2;//仅客户服务
    }

    /**
     * 技师上门订单
     */
    public boolean isArtisanVisit() {
        if (productInfo != null) {
            int serviceType = productInfo.serviceType;
            // Type 3 counts here and also in isCustomerVisit, so for such a product both methods
            // return true.
            return serviceType == 1
                    || serviceType == 3;
        }
        return false;
    }

    /**
     * 可以客户上门，也可以技师可以上门
     */
    public boolean isCustomerVisit(){
        if (productInfo != null) {
            int serviceType = productInfo.serviceType;
            return serviceType == 2
                    || serviceType == 3;
        }
        return false;
    }

    /**
     * 是否是混合卡，同时支持门店和工匠预约时间服务
     */
    public boolean isMixCardProduct() {
        // The comparison ignores case, so "Card" also counts. A null type gives false.
        return productInfo != null && "card".equalsIgnoreCase(productInfo.type);
    }

    /**
     * 是否可以选择服务时间，否则采用默认的时间设置
     */
    public boolean isShowServiceTime() {
        return productInfo != null && productInfo.showServiceTime;
    }

    /**
     * 是否可以创建技师数据
     */
    public boolean isShowReserveArtisan() {
        return productInfo != null && productInfo.showRecommendArtisan;
    }

    /**
     * 支持门店服务选择
     */
    public boolean isShowReserveShop() {
        return productInfo != null && productInfo.showShopAddressSelector;
    }

    /**
     * 是否需要服务地址
     */
    public boolean isShowShopAddress() {
        return productInfo != null && productInfo.showShopAddress;
    }

    public boolean enableVipCard() {
        // Null card info gives false before getEnableUse is called.
        return shopCardInfo != null && shopCardInfo.getEnableUse();
    }

    public boolean enableUnionCard() {
        return joinCardInfo != null && joinCardInfo.getEnableUse();
    }

    /**
     * 获取当前商品的分期标记，没有时返回空字符串
     */
    public String getPayStageFlag() {

        // Null and empty flags both become "", so callers can compare the result without a null
        // check.
        if (productInfo != null && EmptyUtils.isNotEmpty(productInfo.getPayStageFlag())) {
            return productInfo.getPayStageFlag();
        } else {
            return "";
        }

    }
}
