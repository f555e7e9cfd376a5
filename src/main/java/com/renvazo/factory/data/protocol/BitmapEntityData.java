package com.renvazo.factory.data.protocol;

import android.graphics.Bitmap;

/**
 * A picture to fetch: FileRepository.downloadImage loads imgUrl and hands the same object back
 * with bitmap filled.
 */
public class BitmapEntityData {
    private String imgUrl;
    private Bitmap bitmap;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
