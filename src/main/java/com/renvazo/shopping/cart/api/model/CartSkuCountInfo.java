/*
 * Carries the SKU count returned by the cart's count and add calls.
 */
package com.renvazo.shopping.cart.api.model;

public class CartSkuCountInfo {

    public int skuNum;
}
