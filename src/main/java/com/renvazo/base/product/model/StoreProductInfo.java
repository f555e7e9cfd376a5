package com.renvazo.base.product.model;

/**
 * The product a store list is about, shown in its header.
 */
public class StoreProductInfo {
    public String name;
    public String pic;
}
