/*
 * One score band: a min-to-max range with its description and star count.
 */
package cn.cyrilin.order.model;

/**
 * 评论积分介绍
 */
public class CommentConfigItem {

    public int min;
    public int max;
    public String desc;
    public int star;
}
