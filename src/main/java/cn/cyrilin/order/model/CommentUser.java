/*
 * Reviewer details for an order review: avatars, nickname, mobile, id, anonymity value, and level
 * with its image.
 */
package cn.cyrilin.order.model;

/**
 * 订单评价中的用户信息
 */
public class CommentUser {

    public String avatar;
    public String nick;
    public String mobile;
    public String userId;
    public String anonymouse;
    public String largeAvatar;
    public String level;
    public String levelImageUrl;
}
