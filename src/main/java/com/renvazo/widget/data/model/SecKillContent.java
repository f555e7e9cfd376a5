/*
 * Seckill content extending CompositionContent with public image, price, store price, category and
 * screening-type fields.
 */
package com.renvazo.widget.data.model;

public class SecKillContent extends CompositionContent {
    public String defaultImage;

    public double price;
    public double storePrice;

    public String categoryName;
    public String categoryDesc;

    public String screeningTypeText;
}
