package com.renvazo.factory.data.protocol.search;

/**
 * One of the few products a studio result shows under its header (SearchStudioEntity.products):
 * its id opens the product page, the cover and price are drawn by SimpleProductAdapter.
 */
public class SimpleProductEntity {
    private String id;
    private String coverPic;
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
