/*
 * One length-limit row from the comment config endpoint: the min and max for a given star value.
 */
package com.renvazo.comment.domain;

public class CommentConfigItem {
    public String desc;
    public int max;
    public int min;
    public int star;
}
