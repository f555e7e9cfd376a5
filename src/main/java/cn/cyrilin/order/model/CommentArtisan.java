/*
 * Artisan details shown with an order review: avatars, nickname, satisfaction score, glory and
 * level values, and a CommentSatisfactionVane.
 */
package cn.cyrilin.order.model;

/**
 * 订单评价中的服务师信息
 */
public class CommentArtisan {

    public String avatar;
    public String nick;
    public double satisfaction;
    public String largeAvatar;
    public int artisanGlory;
    public int artisanLevel;
    public String artisanLevelValue;
    public String artisanId;
    public CommentSatisfactionVane satisfactionVane;
}
