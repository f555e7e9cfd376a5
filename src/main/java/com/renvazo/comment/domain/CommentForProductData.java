/*
 * Serializable page of product comments with the overall total count.
 */
package com.renvazo.comment.domain;

import java.io.Serializable;
import java.util.List;

public class CommentForProductData implements Serializable {
    public int totalCount;
    public List<CommentData> commentInfoList;
}
