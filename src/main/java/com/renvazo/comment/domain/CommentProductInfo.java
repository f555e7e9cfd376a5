/*
 * The product being commented on: its name, SKU name and image.
 */
package com.renvazo.comment.domain;

public class CommentProductInfo {

    public String name;
    public String skuName;

    public String productUrl;//商品图

}
