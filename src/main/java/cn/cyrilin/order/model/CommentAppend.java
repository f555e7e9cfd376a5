/*
 * Holds the user's comment response as nested objects reached through getters only; the fields are
 * filled outside this class and are never changed here. The payload under data groups the artisan,
 * the score and the comment list. Each comment carries its text, photos, tags, creation time and
 * the artisan's reply.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * The user's comments on one order service (/comment/getUserOrderCommentList): the artisan, the
 * score given and the comments, the first one and those appended later, each with the artisan's reply.
 */
public class CommentAppend extends BaseResponseV3 {
    /**
     * Stays null until something assigns it, so callers get null when the payload is absent.
     */
    private CommentAppendData data;

    public CommentAppendData getData() {
        return data;
    }

    public static class CommentAppendData {
        private CommentArtisan artisan;
        private CommentScore score;
        /**
         * Any of these three may be null when the payload lacks it, because the getters return the
         * fields as they are.
         */
        private List<CommentInfo> comments;

        public CommentArtisan getArtisan() {
            return artisan;
        }

        public CommentScore getScore() {
            return score;
        }

        public List<CommentInfo> getComments() {
            return comments;
        }

        public static class CommentInfo {
            private String contents;
            private List<String> photos;
            private long createAt;
            private List<CommentTag> tags;
            private CommentReply reply;

            public String getContents() {
                return contents;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public long getCreateAt() {
                return createAt;
            }

            public List<CommentTag> getTags() {
                return tags;
            }

            public CommentReply getReply() {
                return reply;
            }

            /**
             * The reply exposes public fields rather than getters, so it is read as reply.contents
             * and reply.createAt.
             */
            public static class CommentReply {
                public String contents;
                public long createAt;
            }
        }
    }
}
