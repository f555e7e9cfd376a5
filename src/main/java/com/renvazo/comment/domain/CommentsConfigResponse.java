/*
 * Response type built on BaseResponseV3 whose data is an array of CommentConfigItem entries.
 */
package com.renvazo.comment.domain;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * 评价配置
 *
 */
public class CommentsConfigResponse extends BaseResponseV3 {
    public CommentConfigItem[] data;

}
