package com.renvazo.base.product.model;

import java.io.Serializable;

/**
 * How a product's price is shown: showType 1 shows the member (zhima) price, the lower of
 * minZhimaPrice and maxZhimaPrice; showType 2 shows showCustomerPrice. simName names the offer,
 * promotionType its kind ("fullPieceDiscount" is drawn as an outlined tag).
 */
public class ProductDiscountsInfo implements Serializable {
    public int showType;
    public double minZhimaPrice;
    public double maxZhimaPrice;
    public double showCustomerPrice;
    public String simName;
    public String promotionType;
    /** Offer period text shown next to the price, when the server sends one. */
    public String showDate;
}
