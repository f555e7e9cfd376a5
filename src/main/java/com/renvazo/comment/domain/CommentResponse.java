/*
 * Response to the submit calls; its own nested CommentData holds only the returned commentId.
 */
package com.renvazo.comment.domain;

import cn.cyrilin.net.model.BaseResponseV3;

public class CommentResponse extends BaseResponseV3{
    public CommentData data;

    public class CommentData{
        public String commentId;
    }
}
