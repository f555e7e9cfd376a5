/*
 * Response of the artisan comment detail query. It extends the common response wrapper and adds a
 * data payload holding one comment's detail, its score and its DSR scores. Most nested fields are
 * private behind getters and setters, while data, dsrScore and videos are public fields.
 */
package com.renvazo.comment.domain;

import com.renvazo.net.model.BaseResponseV3;

import java.util.List;

public class CommentInfo extends BaseResponseV3 {
    /**
     * Callers reach detail and score through this field, and it stays null when the response
     * carries no payload.
     */
    public CommentInfoData data;

    public CommentInfoData getData() {
        return data;
    }

    public void setData(CommentInfoData data) {
        this.data = data;
    }

    public static class CommentInfoData {
        private CommentDetail detail;

        private CommentScore score;

        /**
         * Public field beside private ones. Its four scores are floats and include environment,
         * unlike CommentScore's integer sub-scores.
         */
        public DsrScore dsrScore;

        public CommentDetail getDetail() {
            return detail;
        }

        public void setDetail(CommentDetail detail) {
            this.detail = detail;
        }

        public CommentScore getScore() {
            return score;
        }

        public void setScore(CommentScore score) {
            this.score = score;
        }

        /**
         * One comment as the detail query returns it. photos and largePhotos are separate lists,
         * and either stays null when the payload omits it.
         */
        public static class CommentDetail {
            private boolean anonymous;
            private boolean canReply;
            private String commentId;
            private String contents;
            private long createAt;
            private boolean defaultComment;
            private List<String> largePhotos;
            private List<String> photos;
            private List<CommentTag> tags;

            /**
             * Uses CommentVideoInfo, whose workTime is a long; the comments in CommentAppendData
             * use CommentVideo, whose workTime is an int.
             */
            public List<CommentVideoInfo> videos;

            public boolean isAnonymous() {
                return anonymous;
            }

            public void setAnonymous(boolean anonymous) {
                this.anonymous = anonymous;
            }

            public boolean isCanReply() {
                return canReply;
            }

            public void setCanReply(boolean canReply) {
                this.canReply = canReply;
            }

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public long getCreateAt() {
                return createAt;
            }

            public void setCreateAt(long createAt) {
                this.createAt = createAt;
            }

            public boolean isDefaultComment() {
                return defaultComment;
            }

            public void setDefaultComment(boolean defaultComment) {
                this.defaultComment = defaultComment;
            }

            public List<String> getLargePhotos() {
                return largePhotos;
            }

            public void setLargePhotos(List<String> largePhotos) {
                this.largePhotos = largePhotos;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public void setPhotos(List<String> photos) {
                this.photos = photos;
            }

            public List<CommentTag> getTags() {
                return tags;
            }

            public void setTags(List<CommentTag> tags) {
                this.tags = tags;
            }
        }

        /**
         * Float scores for four dimensions; each is 0 when the payload omits it.
         */
        public static class DsrScore {
            public float skillScore;
            public float timeScore;
            public float serviceScore;
            public float environmentScore;
        }
    }
}
