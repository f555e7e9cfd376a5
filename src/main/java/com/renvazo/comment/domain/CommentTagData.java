/*
 * Tag counts for the comment list filter, with showTags as an int flag and the product they belong
 * to.
 */
package com.renvazo.comment.domain;

import java.util.List;

public class CommentTagData {

    public List<CommentTagItem> countList;//标签

    public int showTags;//是否显示标签，1：显示，0不显示

    public String productId;
}
