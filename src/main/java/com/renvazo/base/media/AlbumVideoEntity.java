package com.renvazo.base.media;

import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadVideoData;

/**
 * An album video: besides what every album item has, its length in milliseconds and the path of
 * the thumbnail the picker makes for it.
 */
public class AlbumVideoEntity extends AlbumMedia {

    private long duration;
    private String thumbPath;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /** The upload of this video (compressed first), with its thumbnail as the cover to upload. */
    public UploadVideoData build() {
        UploadVideoData videoData = new UploadVideoData();
        videoData.setPath(getPath());
        videoData.setWidth(getWidth());
        videoData.setHeight(getHeight());
        videoData.setDuration(duration);
        videoData.setCompress(true);
        UploadImageData thumb = new UploadImageData();
        thumb.setPath(thumbPath);
        videoData.setThumb(thumb);
        return videoData;
    }
}
