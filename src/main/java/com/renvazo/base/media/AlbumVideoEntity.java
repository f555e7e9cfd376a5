package com.renvazo.base.media;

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
}
