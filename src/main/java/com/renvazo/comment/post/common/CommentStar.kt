/*
 * Defines the four satisfaction levels of a comment, each tying a drawable, a display label and a
 * string value together. The ordinal serves as the numeric score 0..3, which is the same index the
 * header's star grid uses as the adapter position.
 */
package com.renvazo.comment.post.common

import com.renvazo.comment.R

/**
 * 评价分数
 */
enum class CommentStar constructor(
    /**
     * 星级图片
     */
    val image: Int,
    /**
     * 星级文本
     */
    val text: String,
    /**
     * 星级值
     */
    val starValue: String
) {
    /**
     * 不满意 bad
     */
    STAR0(R.drawable.comment_post_star_0, "不满意", "bad"),
    /**
     * 基本满意 normal
     */
    STAR1(R.drawable.comment_post_star_1, "基本满意", "normal"),
    /**
     * 很满意 good
     */
    STAR2(R.drawable.comment_post_star_2, "很满意", "good"),
    /**
     * 超出期待 excited
     */
    STAR3(R.drawable.comment_post_star_3, "超出期待", "excited");

    /**
     * 星级数字
     */
    private val starScore: Int
        get() = this.ordinal

    companion object {
        /**
         * 根据星级值获取选中
         */
        fun starValueOf(starValue: String): CommentStar {
            // This is a linear scan over all four constants.
            for (star in values()) {
                if (starValue == star.starValue) {
                    return star
                }
            }
            // An unknown value falls back to STAR0 instead of failing.
            return STAR0
        }
    }

    /**
     * 根据星级值获取选中
     */
    fun findByValue(starValue: String): Int? {
        // The result does not depend on which constant this is called on, since it scans all
        // values; for example "good" gives 2 and an unknown value gives null.
        for (star in values()) {
            if (star.starValue == starValue) {
                return star.starScore
            }
        }
        return null
    }

}
