package com.renvazo.factory.data.protocol;

/**
 * Address of an image the image server stored.
 */
public class PhotoUploadImgURLData {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "PhotoUploadImgURLData{imageUrl=" + imageUrl + "}";
    }
}
