package com.renvazo.comment.domain;

/**
 * Plain data holder for one comment: author fields, photo string arrays, comment text, a creation
 * timestamp as a long and a star rating.
 */
public class Comment {

    public String user_id;
    public String avatar;
    public String anonymouse;
    public String nick;
    public String mobile;
    public String[] photos;
    public String[] large_photos;
    public String evaluate;
    public String comment_id;
    public String contents;
    public long create_at;
    public double star;
}
