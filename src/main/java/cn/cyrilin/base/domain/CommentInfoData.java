/*
 * Serializable comment id plus flags telling which comment actions are allowed.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class CommentInfoData implements Serializable {
    public String commentId;
    public boolean canUpdateComment;
    public boolean canAppendComment;
    public boolean canComment;
}
