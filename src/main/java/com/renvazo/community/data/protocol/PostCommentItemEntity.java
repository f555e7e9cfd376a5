/*
 * Holds one comment on a post: its code, text, creation time, sender details, a star flag and star
 * count, a comment count and a list of replies. Only replyVoList is public. Every other field is
 * private and is reached through a plain getter and setter pair. The class is marked Serializable.
 */
package com.renvazo.community.data.protocol;

import java.io.Serializable;
import java.util.List;

public class PostCommentItemEntity implements Serializable {
    private String code;
    private String content;
    private long createDate;
    private String senderAvatar;
    private String senderId;
    private int senderLevel;
    private String senderName;
    private boolean star;
    private int starCount;
    /**
     * The list is public and also exposed through getReplyVoList and setReplyVoList, so callers
     * can read or replace it either way; it stays null until something sets it.
     */
    public List<PostCommentReplyEntity> replyVoList;
    private int commentCount;
    private int senderType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public int getSenderLevel() {
        return senderLevel;
    }

    public void setSenderLevel(int senderLevel) {
        this.senderLevel = senderLevel;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * A boolean getter named isStar, following the JavaBean naming used for boolean fields.
     */
    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<PostCommentReplyEntity> getReplyVoList() {
        return replyVoList;
    }

    public void setReplyVoList(List<PostCommentReplyEntity> replyVoList) {
        this.replyVoList = replyVoList;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
