/*
 * Review rating: a star count, per-aspect scores for punctuality, skill and communication, and
 * text.
 */
package cn.cyrilin.order.model;

/**
 * 评论评分
 */
public class CommentScore {

    public String desc;
    public int scorePunctuality;
    public int scoreSkill;
    public int scoreCommunication;
    public int star;
    public String evaluate;
}
