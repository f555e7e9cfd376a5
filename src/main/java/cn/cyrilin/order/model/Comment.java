/*
 * Snake_case data holder for one review: author details, creation time, star rating, text, and
 * photo arrays at two sizes.
 */
package cn.cyrilin.order.model;

/**
 * 评价
 *
 */
public class Comment {

    public String user_id;
    public String mobile;
    public String nick;
    public String avatar;
    public long create_at;
    public double star;
    public String evaluate;
    public String contents;
    public String[] photos;
    public String[] large_photos;
    public String anonymouse;
    public String comment_id;

}
