/*
 * Turns an uploaded picture into one image segment of a diary body. build copies the image link
 * and the pixel size from UploadImageData. type is a final field fixed to "image", so every
 * serialized segment carries it.
 */
package com.renvazo.community.data.protocol;

import com.renvazo.factory.data.protocol.UploadImageData;

/**
 * 日记正文中的一张已上传图片（type = "image"，与 PostContentItem 的字段对应）。
 */
public class DiaryImageTypeContent {
    public final String type = "image";
    public String image;
    public int width;
    public int height;

    public static DiaryImageTypeContent build(UploadImageData data) {
        DiaryImageTypeContent content = new DiaryImageTypeContent();
        content.image = data.getImageLink();
        content.width = data.getWidth();
        content.height = data.getHeight();
        return content;
    }
}
