/*
 * Video entry used by the comment detail, with a long workTime.
 */
package com.renvazo.comment.domain;

/**
 * 评价视频
 */
public class CommentVideoInfo {


    /**
     * 视频链接
     */
    public String videoUrl;

    public String firstImageUrl;//视频缩略图链接

    public long workTime;//视频时长

    /**
     * The no-argument constructor leaves every field at its default, for reflective creation.
     */
    public CommentVideoInfo() {
    }

    public CommentVideoInfo(String videoUrl, String firstImageUrl, long workTime) {
        this.videoUrl = videoUrl;
        this.firstImageUrl = firstImageUrl;
        this.workTime = workTime;
    }
}
