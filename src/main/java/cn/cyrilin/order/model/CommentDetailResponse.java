/*
 * V3 response whose data carries one review's score and detail.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * 评论详情
 */
public class CommentDetailResponse extends BaseResponseV3 {

	public CommentDetailData data ;
}
