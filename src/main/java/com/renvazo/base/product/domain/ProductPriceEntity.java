package com.renvazo.base.product.domain;

import java.io.Serializable;

/**
 * 电商逻辑处理的价格信息 of a product detail: the lowest and highest price of its SKUs (equal
 * when it has one price).
 */
public class ProductPriceEntity implements Serializable {
    private double minPrice;
    private double maxPrice;

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }
}
