/*
 * Turns an uploaded video into one video segment of a diary body. build copies the video link and
 * the size. The cover comes from the thumbnail's image link, and image stays null when the upload
 * has no thumbnail. type is fixed to "video".
 */
package com.renvazo.community.data.protocol;

import com.renvazo.factory.data.protocol.UploadVideoData;

/**
 * 日记正文中的一段已上传视频（type = "video"）：video 为视频地址，image 为封面。
 */
public class DiaryVideoTypeContent {
    public final String type = "video";
    public String video;
    public String image;
    public int width;
    public int height;

    public static DiaryVideoTypeContent build(UploadVideoData data) {
        DiaryVideoTypeContent content = new DiaryVideoTypeContent();
        content.video = data.getVideoLink();
        content.image = data.getThumb() == null ? null : data.getThumb().getImageLink();
        content.width = data.getWidth();
        content.height = data.getHeight();
        return content;
    }
}
