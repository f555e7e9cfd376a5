package com.renvazo.comment.domain;

/**
 * The product an order comment is about (CommentAppendData.product).
 */
public class ProductComment {
    public String productId;
    public String name;
    public String skuName;
    public String productUrl;
}
