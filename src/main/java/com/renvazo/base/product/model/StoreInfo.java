package com.renvazo.base.product.model;

/**
 * A store selling the product, as a row of the store list; productId is the store's own copy of
 * the product, opened from the row.
 */
public class StoreInfo {
    public String productId;
    public String shopName;
    public String priceText;
    /** Rating out of 5 as text, e.g. "4.8". */
    public String shopScore;
    public String openingHours;
    public String address;
    /** Distance from the user as text, e.g. "1.2km". */
    public String distance;
}
