/*
 * Product item content: SingleContent plus product ids and name, category fields, promotion name
 * and state, an activity tag type and name, several prices, a service type, a corner image, a time
 * label, discount info and a nested artisan record. Most fields are private with getters and
 * setters. productCategory has a getter only, while timeLabel, priceInfo and activeTagName are
 * public fields. Two values are derived: serviceType is turned into text by a helper, and
 * priceInfo decides whether the item counts as discounted.
 */
package com.renvazo.widget.data.model;

import com.renvazo.base.product.model.ProductDiscountsInfo;
import com.renvazo.util.ToolKitKt;

public class ThwartContent extends SingleContent {
    private String productCategory;
    private String productId;

    private String code;

    private String cardType;

    private String category;

    private String promotionName;

    private int promotionState;

    //活动标签type
    private int activeTagDictType;

    /**
     * activePrice and leaderPrice are doubles, while price and storePrice below are strings, so
     * the two groups are handled differently by callers.
     */
    private double activePrice;

    private double leaderPrice;

    private String productName;

    private String cornerImageUrl;

    private String price;

    private String storePrice;

    private int serviceType;

    public String timeLabel;

    /**
     * Discount details; isDiscountProduct checks its promotionType.
     */
    public ProductDiscountsInfo priceInfo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public int getPromotionState() {
        return promotionState;
    }

    public void setPromotionState(int promotionState) {
        this.promotionState = promotionState;
    }

    public int getActiveTagDictType() {
        return activeTagDictType;
    }

    public void setActiveTagDictType(int activeTagDictType) {
        this.activeTagDictType = activeTagDictType;
    }

    public double getActivePrice() {
        return activePrice;
    }

    public void setActivePrice(double activePrice) {
        this.activePrice = activePrice;
    }

    public double getLeaderPrice() {
        return leaderPrice;
    }

    public void setLeaderPrice(double leaderPrice) {
        this.leaderPrice = leaderPrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Converts the numeric serviceType through ToolKitKt.getServiceTypeText on every call; the
     * result is not stored.
     */
    public String getServiceTypeStr() {
        return ToolKitKt.getServiceTypeText(serviceType);
    }

    /**
     * Nested artisan record with public fields; like DailyExcellentShopContent, it stores
     * certification as an int and exposes it as a boolean.
     */
    public static class Artisan {

        public String avatar;

        public String nick;

        public String certIcon;

        public int isCert;

        public int artisanGlory;

        public int artisanLevel;

        /**
         * Only 1 means certified; any other value, including the default 0, gives false.
         */
        public boolean isCert() {
            return isCert == 1;
        }

        public String getCertIcon() {
            return certIcon;
        }
    }

    /**
     * Stays null until setArtisan is called, and getArtisan returns it as it is.
     */
    private Artisan artisan;

    public Artisan getArtisan() {
        return artisan;
    }

    public void setArtisan(Artisan artisan) {
        this.artisan = artisan;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public void setCornerImageUrl(String cornerImageUrl) {
        this.cornerImageUrl = cornerImageUrl;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    //========================
    public boolean isDiscountProduct() {
        // Discounted only when priceInfo exists and has a non-null promotionType; a null priceInfo
        // gives false instead of throwing.
        if (priceInfo != null && priceInfo.promotionType != null) {
            return true;
        } else {
            return false;
        }
    }

    public String activeTagName;
}
