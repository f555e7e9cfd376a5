/*
 * V3 response carrying the score bands as a CommentConfigItem array.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * 评论积分配置
 *
 */
public class CommentsConfigResponse extends BaseResponseV3 {

    public CommentConfigItem[] data;

}
