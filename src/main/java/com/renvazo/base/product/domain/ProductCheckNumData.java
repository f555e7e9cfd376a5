/*
 * Stock check result: whether enough stock exists, a message, and the quantity.
 */
package com.renvazo.base.product.domain;

public class ProductCheckNumData {
    public boolean flag;//是否库存充足
    public String message;//描述
    public int productNum;
}
