/*
 * Bundles a remote image URL with the local source it came from, given as a file path, a Bitmap,
 * or both; the fields are independent and set without any checks.
 */
package com.renvazo.factory.data.protocol;

import android.graphics.Bitmap;

public class UploadImgUrlData {
    private String imageUrl;
    private String srcImagePath;
    private Bitmap srcBitmap;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSrcImagePath() {
        return srcImagePath;
    }

    public void setSrcImagePath(String srcImagePath) {
        this.srcImagePath = srcImagePath;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }
}
