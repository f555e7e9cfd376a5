/*
 * Holds one service row of an order that waits for a comment: the ids and names of its order,
 * shop, product, project and artisan, its prices and amount, and where and when it is served. Most
 * fields are private behind plain accessors, while skuName, wikiName and wikiUrl are public and
 * read directly. Being Serializable, a row can travel as an Intent or Bundle extra. The two
 * predicates at the end read serviceAddressType, and any value other than "1" or "0", including
 * null, makes both false.
 */
package com.renvazo.base.order.model;

import java.io.Serializable;

/**
 * One service of a finished order that waits for the user's comment (the order list's
 * "to comment" tab). serviceAddressType "1" is served in the shop, "0" at the user's home.
 */
public class OrderListCommentModel implements Serializable {
    private String orderSeq;
    private String serviceSeq;
    private String statusDesc;
    private String shopId;
    private String shopName;
    private String shopPicUrl;
    private String productId;
    private String productName;
    private String productPicUrl;
    /**
     * Kept as text exactly as received and never parsed here, so any formatting is up to the
     * caller.
     */
    private String productPrice;
    /**
     * An int that stays 0 when never set.
     */
    private int productAmount;
    private String orderPrice;
    /**
     * Like projectType below, an int code that stays 0 unless set; this class does not interpret
     * either code.
     */
    private int productType;
    private int projectType;
    private String projectName;
    private String artisanId;
    private String artisanNick;
    private String addressInfo;
    private String serviceTime;
    /**
     * A String, so the predicates below match only the exact texts "1" and "0"; a value such as "
     * 1" matches neither.
     */
    private String serviceAddressType;
    /**
     * These three are public and have no accessors; callers read and write them directly.
     */
    public String skuName;
    public String wikiName;
    public String wikiUrl;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getServiceSeq() {
        return serviceSeq;
    }

    public void setServiceSeq(String serviceSeq) {
        this.serviceSeq = serviceSeq;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(String shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getArtisanId() {
        return artisanId;
    }

    public void setArtisanId(String artisanId) {
        this.artisanId = artisanId;
    }

    public String getArtisanNick() {
        return artisanNick;
    }

    public void setArtisanNick(String artisanNick) {
        this.artisanNick = artisanNick;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceAddressType() {
        return serviceAddressType;
    }

    public void setServiceAddressType(String serviceAddressType) {
        this.serviceAddressType = serviceAddressType;
    }

    /** The user goes to the shop. */
    public boolean isCustomerVisit() {
        // Calling equals on the literal keeps this null-safe: a missing type returns false instead
        // of throwing.
        return "1".equals(serviceAddressType);
    }

    /** The artisan comes to the user. */
    public boolean isArtisanVisit() {
        // Not simply the opposite of isCustomerVisit: for null or any unknown value, both methods
        // return false.
        return "0".equals(serviceAddressType);
    }
}
