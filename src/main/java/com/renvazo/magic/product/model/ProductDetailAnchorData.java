/*
 * Widget data that adds only an anchor id to the shared widget fields.
 */
package com.renvazo.magic.product.model;

public class ProductDetailAnchorData extends ProductDetailWidgetData {

    public String id;
}
