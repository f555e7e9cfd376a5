/*
 * Response of the comment pre-info request, which carries everything shown before a comment is
 * written. The data payload gathers the artisan, product, shop, service steps, materials, a styled
 * message, tip info and two kinds of tag sets. The CommentTags groups are keyed by score and
 * looked up through getTagList. DsrTags holds one DsrTagsItem per dimension, each with a tag set
 * for every star rating from 1 to 5. DsrTagsItem and DsrTagsStarTag carry mutable selection flags
 * next to the server data.
 */
package com.renvazo.comment.domain;

import com.renvazo.net.model.BaseResponseV3;

import java.util.List;

public class CommentProInfo extends BaseResponseV3 {
    public CommentProInfoData data;

    public static class CommentProInfoData {
        public CommentArtisan artisan;
        public DsrTags dsrTags;
        public CommentProductInfo commentProductInfo;

        /**
         * Null when the payload has no performance info; showChooseReport covers that case.
         */
        public CommentPerformanceInfo commentPerformanceInfoVo;

        /**
         * The top-level CommentShopInfo with logo and score items, not the nested one in
         * CommentAppendData.
         */
        public CommentShopInfo commentShopInfo;

        public List<CommentProductServiceStep> processes;

        public List<CommentProductMaterial> materials;
        public CommentMessage message;
        public CommentTipInfo commentTipInfo;
        /** The tag groups of the grade buttons, one a satisfaction score (the review pop-up's tag grid). */
        public List<CommentTags> tags;

        /** The tags of the group whose score is {@code score}, or null. */
        public List<CommentTag> getTagList(int score) {
            // A null group list gives null, and so does a score with no group. Null groups are
            // skipped, and when two groups share a score the first in list order wins. Example:
            // with groups scored 5 then 3, getTagList(3) returns the second group's tags.
            if (tags == null) return null;
            for (CommentTags group : tags) {
                if (group != null && group.score == score) return group.tags;
            }
            return null;
        }

        /** The tags offered for one satisfaction score. */
        public static class CommentTags {
            public int score;
            public List<CommentTag> tags;
        }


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


        /**
         * 是否需要选择服务报告
         *
         * @return
         */
        public boolean showChooseReport() {
            // Returns false when the performance info is absent, so callers need no null check of
            // their own.
            return commentPerformanceInfoVo != null && commentPerformanceInfoVo.showServiceReport;
        }

        /**
         * title and content are lists of styled runs, which HLJFontEntity.getText can join into
         * one styled string.
         */
        public static class CommentMessage {
            private List<HLJFontEntity> content;
            private List<HLJFontEntity> title;

            public String attitudeTip;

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


        public static class DsrTags {
            public DsrTagsItem serviceTags;

            public DsrTagsItem skillTags;

            public DsrTagsItem timeTags;

            public DsrTagsItem environmentTags;

            /**
             * 判断是否都为空
             *
             * @return
             */
            public boolean allEmpty() {
                // An item that is present but has no star entities still counts as not empty.
                return environmentTags == null && timeTags == null && serviceTags == null && skillTags == null;
            }

        }

        /**
         * 标签
         */
        public static class DsrTagsItem {
            public String desc;

            public String descHighLight;

            public boolean isChecked;

            public String localKey;

            public DsrTagsEntity star1;
            public DsrTagsEntity star2;
            public DsrTagsEntity star3;
            public DsrTagsEntity star4;
            public DsrTagsEntity star5;

            /**
             * Ratings 1 to 4 map to their own fields. 5 and any other value, such as 0, -1 or 6,
             * fall through to star5. The entity returned can be null when the payload omits that
             * star.
             */
            public DsrTagsEntity getTagForRating(int rating){
                switch (rating) {

                    case 1:
                        return star1;
                    case 2:
                        return star2;
                    case 3:
                        return star3;
                    case 4:
                        return star4;
                    case 5:
                    default:
                        return star5;
                }
            }
        }

        public static class DsrTagsEntity {
            /**
             * tagId : 1
             * attitude : 1
             * name : 非常准时
             * isCustom ：（是否需要输入自定义内容）
             * isSelect : true （是否已选中）
             */

            public List<DsrTagsStarTag> tags;

        }

        public static class DsrTagsStarTag {

            /**
             * Starts at -1 rather than 0 when the object is constructed.
             */
            public int tagId = -1;

            public String attitude;

            public String name;

            /**
             * 是否已选择
             */
            public boolean isSelect = false;

            /**
             * 是否需要输入自定义内容
             */
            public boolean isCustom = false;
        }


    }


}
