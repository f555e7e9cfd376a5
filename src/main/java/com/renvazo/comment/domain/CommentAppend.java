/*
 * Holds the parsed body of an order-comment response: artisan, score, product and the comment
 * list. Each comment carries its id, text, creation time, photo list, tags and an optional reply.
 * Every field is private with a plain getter, apart from the reply's public fields. No getter
 * copies, so a returned list is the very list held here.
 */
package com.renvazo.comment.domain;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * Response of /comment/getUserOrderCommentList read through the callback API: the comments of one
 * order service, shown above the form that appends to them.
 */
public class CommentAppend extends BaseResponseV3 {
    private CommentAppendData data;

    public CommentAppendData getData() {
        return data;
    }

    /**
     * The payload carried under data; all four parts sit side by side rather than inside each
     * comment.
     */
    public static class CommentAppendData {
        private CommentArtisan artisan;
        private CommentScore score;
        private ProductComment product;
        private List<CommentInfo> comments;

        public CommentArtisan getArtisan() {
            return artisan;
        }

        public CommentScore getScore() {
            return score;
        }

        public ProductComment getProduct() {
            return product;
        }

        public List<CommentInfo> getComments() {
            return comments;
        }

        public static class CommentInfo {
            private String commentId;
            private String contents;
            private long createAt;
            private List<String> photos;
            private List<CommentTag> tags;
            /**
             * The reply's text and time are read directly from its public fields, not through
             * getters.
             */
            private CommentReply reply;

            public String getCommentId() {
                return commentId;
            }

            public String getContents() {
                return contents;
            }

            public long getCreateAt() {
                return createAt;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public List<CommentTag> getTags() {
                return tags;
            }

            public CommentReply getReply() {
                return reply;
            }

            /** The artisan's reply to a comment. */
            public static class CommentReply {
                public String contents;
                public long createAt;
            }
        }
    }
}
