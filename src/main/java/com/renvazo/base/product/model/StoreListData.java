package com.renvazo.base.product.model;

import java.util.List;

/**
 * One page of /product/storeList: the stores that sell a product (nearest first), the product
 * they sell and how many stores there are in all.
 */
public class StoreListData {
    public StoreProductInfo product;
    public List<StoreInfo> shops;
    public int shopsCount;
}
