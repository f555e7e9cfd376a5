package com.renvazo.factory.data.protocol;

/**
 * One video to upload: the local file (compressed into compressPath first when compress is set,
 * which also sets width/height to the output size), its duration in milliseconds, its cover
 * picture (thumb, uploaded on its own) and, once uploaded, the server's address in videoLink.
 */
public class UploadVideoData {
    private String path;
    private String compressPath;
    private boolean compress;
    private int width;
    private int height;
    private long duration;
    private UploadImageData thumb;
    private String videoLink;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public UploadImageData getThumb() {
        return thumb;
    }

    public void setThumb(UploadImageData thumb) {
        this.thumb = thumb;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
