/*
 * Serializable product summary. Some prices are strings (price, market price) and others are
 * doubles (trade, sale price), held alongside the service mode, category and quantity.
 */
package cn.cyrilin.order.model;

import java.io.Serializable;

public class ProductData implements Serializable {
    public String productId;
    public String productPrice;
    public String productDes;
    public String productName;
    public String productCover;
    public String productMarketPrice;
    public String serviceMode;
    public String serviceModeValue;
    public String category;
    public int productQuantity;
    public double productTradePrice;
    public double productSalePrice;
    public boolean showTime;

}
