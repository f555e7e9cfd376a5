package com.renvazo.factory.data.protocol;

import android.graphics.Bitmap;

/**
 * One picture to upload, given as a file path or a bitmap: FileRepository compresses it when
 * compress is set (into compressPath, deleting that copy afterwards unless it is the source or
 * deleteSrcFile says to keep it), measures it into width/height and writes the server's address
 * into imageLink.
 */
public class UploadImageData {
    private String path;
    private String compressPath;
    private Bitmap bitmap;
    private int width;
    private int height;
    private String imageLink;
    private boolean compress;
    private boolean deleteSrcFile;

    public UploadImageData() {
    }

    public UploadImageData(String path) {
        this.path = path;
    }

    public UploadImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public boolean isCompress() {
        return compress;
    }

    /** The same flag under the name Kotlin callers read and set it by ({@code compress = true}). */
    public boolean getCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean isDeleteSrcFile() {
        return deleteSrcFile;
    }

    public void setDeleteSrcFile(boolean deleteSrcFile) {
        this.deleteSrcFile = deleteSrcFile;
    }
}
