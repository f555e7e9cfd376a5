/*
 * V3 response to posting a review, carrying the new review's id.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * 发布评论返回
 *
 */
public class CommentResponse extends BaseResponseV3 {

    public CommentData data;

    public class CommentData {

        public String commentId;
    }
}
