/*
 * Describes one order row with a product block, an artisan block, and the amount actually paid as
 * text, a description and a double price; all three classes are marked Serializable so the whole
 * tree can be serialized together.
 */
package com.renvazo.community.data.protocol;

import java.io.Serializable;

public class OrderListItemEntity implements Serializable{
    public OrderListProduct product;
    public OrderListArtisan artisan;
    public String realPayDesc;
    public String realPayText;
    public double realPayPrice;

    public static class OrderListProduct implements Serializable{
        public String productPrice;
        public String productCover;
        public String productName;
        public String productSum;
        public String productId;
    }

    public static class OrderListArtisan implements Serializable{
        public String artisanId;
        public String artisanName;
        public String artisanImage;
        public int isCert;
        public String artisanMobile;
    }
}
