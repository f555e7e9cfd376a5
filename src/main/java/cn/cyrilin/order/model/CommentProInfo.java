/*
 * V3 response supplying what a review form needs for an order. It carries the wording (title and
 * content as HLJFontEntity lists), tag groups keyed by score, attitude entries, satisfaction vanes
 * and the artisan. Everything under data sits in private fields behind getters and setters.
 * getTagList is the one method with logic: it picks the tag group whose score equals a given
 * value.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * 订单评价获取商品和服务师信息
 */
public class CommentProInfo extends BaseResponseV3 {

    public CommentProInfoData data;

    /**
     * Static nested, so it can be created on its own.
     */
    public static class CommentProInfoData {

        /** 评论文案 */
        private CommentMessage message;

        /** 评论的标签 */
        private List<CommentTags> tags;

        /** 评论的态度 */
        private List<CommentAttitude> attitudes;

        private List<CommentSatisfactionVane> satisfactionVanes;

        public CommentArtisan getArtisan() {
            return artisan;
        }

        public void setArtisan(CommentArtisan artisan) {
            this.artisan = artisan;
        }

        public CommentMessage getMessage() {
            return message;
        }

        public void setMessage(CommentMessage message) {
            this.message = message;
        }

        public List<CommentAttitude> getAttitudes() {
            return attitudes;
        }

        public void setAttitudes(List<CommentAttitude> attitudes) {
            this.attitudes = attitudes;
        }

        public List<CommentSatisfactionVane> getSatisfactionVanes() {
            return satisfactionVanes;
        }

        public void setSatisfactionVanes(List<CommentSatisfactionVane> satisfactionVanes) {
            this.satisfactionVanes = satisfactionVanes;
        }

        public List<CommentTags> getTags() {
            return tags;
        }

        public void setTags(List<CommentTags> tags) {
            this.tags = tags;
        }

        /** 服务师数据 */
        private CommentArtisan artisan;

        /**
         * Walks every group without breaking, so with duplicate scores the last match wins, and
         * with no match the result is null. tags must be set first, as the loop dereferences it.
         * Example: with groups scored 1, 3 and 5, a call with 3 returns the second group's tags.
         */
        public List<CommentTag> getTagList(int tag) {
            List<CommentTag> tagList = null;
            for (CommentTags commentTags : tags) {
                if(commentTags.getScore() == tag){
                    tagList = commentTags.getTags();
                }
            }
            return tagList;
        }

        /**
         * One tag group: the satisfaction score it belongs to and the tags offered for that score.
         */
        public static class CommentTags {

            /**评论满意度对应的标签 */
            private int score;

            /**评论的标签 */
            private List<CommentTag> tags;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public List<CommentTag> getTags() {
                return tags;
            }

            public void setTags(List<CommentTag> tags) {
                this.tags = tags;
            }
        }

        /**
         * Title and content are each a list of HLJFontEntity pieces.
         */
        public static class CommentMessage {
            private List<HLJFontEntity> title;
            private List<HLJFontEntity> content;

            public List<HLJFontEntity> getContent() {
                return content;
            }

            public void setContent(List<HLJFontEntity> content) {
                this.content = content;
            }

            public List<HLJFontEntity> getTitle() {
                return title;
            }

            public void setTitle(List<HLJFontEntity> title) {
                this.title = title;
            }
        }

        /**
         * One attitude: its type and a description.
         */
        public static class CommentAttitude {

            /**标准*/
            private String type;

            /**说明*/
            private String desc;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
