package com.renvazo.comment.domain;

import java.util.List;

/**
 * One comment block of an artisan's or a product's comment list: the customer, the score, the
 * product it is about and the comments (the first one and any appended ones).
 */
public class CommentData {
    public CommentUser user;
    public CommentScore score;
    public ProductComment product;
    public List<CommentItem> comments;
    public CommentArtisan artisan;
    public boolean isDefault;

    public CommentUser getUser() {
        return user;
    }

    public CommentScore getScore() {
        return score;
    }

    public ProductComment getProduct() {
        return product;
    }

    public List<CommentItem> getComments() {
        return comments;
    }
}
