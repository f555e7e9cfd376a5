/*
 * Response type built on BaseResponseV3 whose data field carries one CommentData payload.
 */
package com.renvazo.comment.domain;

import cn.cyrilin.net.model.BaseResponseV3;

public class CommentDataResponse extends BaseResponseV3 {
    public CommentData data;

}
