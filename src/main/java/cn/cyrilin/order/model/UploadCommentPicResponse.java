/*
 * Response to a comment picture upload, reporting a picture count.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.model.BaseResponseV1;

public class UploadCommentPicResponse extends BaseResponseV1 {
    public int pic_amount;  //目前已上传到该评论的图片数目
}
