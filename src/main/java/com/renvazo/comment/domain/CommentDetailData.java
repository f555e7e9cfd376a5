/*
 * Groups a comment's detail item with its score into one payload.
 */
package com.renvazo.comment.domain;

/**
 * 评价详情
 *
 */
public class CommentDetailData {

    public CommentItem detail;
    public CommentScore score;   //评价评分

}
