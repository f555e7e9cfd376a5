/*
 * One navigation-bar entry: the anchor it points to and its tag.
 */
package com.renvazo.magic.product.model;

import java.io.Serializable;

public class ProductDetailNavBarItemData implements Serializable {
    public String anchorName;
    public String tag;
}
