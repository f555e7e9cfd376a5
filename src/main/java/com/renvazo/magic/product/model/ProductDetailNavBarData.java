/*
 * Widget data carrying the list of entries shown in a navigation bar.
 */
package com.renvazo.magic.product.model;

import java.util.List;

public class ProductDetailNavBarData extends ProductDetailWidgetData {
    public List<ProductDetailNavBarItemData> navList;
}
