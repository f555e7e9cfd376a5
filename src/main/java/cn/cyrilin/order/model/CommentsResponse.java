/*
 * V1 response with an array of reviews and the offset returned with them.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.model.BaseResponseV1;

/**
 * 评价返回
 *
 */
public class CommentsResponse extends BaseResponseV1 {

    public Comment[] comments;
    public int offset;
}
