/*
 * Response type built on BaseResponseV3 whose data field holds a CommentDetailData.
 */
package com.renvazo.comment.domain;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * 评价详情
 *
 */
public class CommentDetailResponse extends BaseResponseV3 {
    public CommentDetailData data;

}
