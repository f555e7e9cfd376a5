package cn.cyrilin.order.model;

import java.util.ArrayList;

/**
 * 用户评论
 */
@Deprecated
public class CommentItem {

    /**
     * 评论内容
     */
    public String contents;

    /**
     * 匿名评论
     */
    public boolean anonymous;
    /**
     * 默认评论
     */
    public boolean defaultComment;

    /**
     * 商户回复
     */
    public CommentItem reply;

    /**
     * 是否可以回复
     */
    public boolean canReply;

    /**
     * 评论ID
     */
    public String commentId;

    /**
     * 小图
     */
    public ArrayList<String> photos;

    /**
     * 大图
     */
    public ArrayList<String> largePhotos;

    /**
     * 评论时间
     */
    public long createAt;
}
