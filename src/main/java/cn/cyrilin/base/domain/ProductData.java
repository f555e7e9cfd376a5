/*
 * Serializable product summary; market and listed prices are strings while sale and trade prices
 * are doubles, so each set is handled in its own form.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class ProductData implements Serializable {
    public String productId;
    public String productName;
    public String productCover;
    public int productQuantity;
    public String productMarketPrice;
    public String productPrice;
    public String productDes;
    public String serviceMode;
    public String serviceModeValue;
    public String category;
    public double productSalePrice;
    public double productTradePrice;
    public boolean showTime;
}
