/*
 * Serializable set of flags saying whether a review can be written, appended or updated, plus its
 * id.
 */
package cn.cyrilin.order.model;

import java.io.Serializable;

/**
 * 评价内容
 */
public class CommentInfoData implements Serializable {


    public boolean canComment;
    public String commentId;
    public boolean canAppendComment;
    public boolean canUpdateComment;
}
