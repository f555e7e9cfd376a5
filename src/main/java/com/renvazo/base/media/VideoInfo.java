package com.renvazo.base.media;

/**
 * What MediaUtils.getVideoInfo reads from a video file: its size in bytes, its duration in
 * milliseconds, its frame size in pixels and its rotation in degrees. Zero where unknown.
 */
public class VideoInfo {
    public long size;
    public long duration;
    public int width;
    public int height;
    public int rotation;
}
