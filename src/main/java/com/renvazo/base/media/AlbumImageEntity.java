/*
 * Adds an in-memory bitmap to a picked album item and turns the item into upload data carrying its
 * path, size and bitmap.
 */
package com.renvazo.base.media;

import android.graphics.Bitmap;

import com.renvazo.factory.data.protocol.UploadImageData;

public class AlbumImageEntity extends AlbumMedia {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Defaults to no compression.
     */
    public UploadImageData build() {
        return build(false);
    }


    /**
     * Builds a new UploadImageData from the current fields on each call, so a later setBitmap does
     * not change data that was already built.
     */
    public UploadImageData build(boolean isCompress) {
        UploadImageData imageData = new UploadImageData();
        imageData.setPath(getPath());
        imageData.setWidth(getWidth());
        imageData.setHeight(getHeight());
        imageData.setBitmap(getBitmap());
        imageData.setCompress(isCompress);
        return imageData;
    }

}
