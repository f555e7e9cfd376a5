/*
 * Payload of one order's comment list: the artisan, score, product and shop, plus the order's
 * comments. Each comment may hold a reply, photos, videos, tags and per-dimension scores kept as
 * strings.
 */
package com.renvazo.comment.domain;

import java.io.Serializable;
import java.util.List;

public class CommentAppendData {
    public CommentArtisan artisan;
    public CommentScore score;
    public ProductComment product;
    public CommentShopInfo shopInfo;
    public List<CommentInfo> comments;


    /**
     * Nested class with the same name as the top-level CommentInfo; inside this file, the comments
     * list refers to this nested type.
     */
    public static class CommentInfo {
        public String commentId;
        public String commentTime;
        public String contents;
        public boolean anonymous;
        public boolean canReply;
        public long createAt;
        public List<String> photos;
        public List<String> largePhotos;

        public CommentReply reply;
        public String skillScore;
        public String timeScore;
        public String serviceScore;
        public boolean defaultComment;
        public List<CommentVideo> videos;
        public List<CommentTag> tags;
    }

    public static class CommentReply {
        public String commentId;
        public String contents;
        public long createAt;

    }

    /**
     * Unlike the top-level CommentShopInfo, this one holds only name and id, and it is
     * Serializable.
     */
    public static class CommentShopInfo implements Serializable {
        public String shopName;
        public String shopId;
    }
}
