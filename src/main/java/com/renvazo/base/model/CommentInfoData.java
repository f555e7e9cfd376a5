/*
 * Serializable flags for which comment actions are allowed, plus the existing comment id.
 */
package com.renvazo.base.model;

import java.io.Serializable;

public class CommentInfoData implements Serializable {
    public boolean canComment;

    public boolean canAppendComment;

    public String commentId;

    public boolean canUpdateComment;
}
