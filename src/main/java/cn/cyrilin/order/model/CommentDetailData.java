/*
 * Pairs a review's score with its CommentItem detail.
 */
package cn.cyrilin.order.model;

public class CommentDetailData {

	public CommentScore score ;
	public CommentItem detail ;
}
