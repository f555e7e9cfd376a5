package com.renvazo.comment.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable; reply reuses this type, so one reply can nest inside another.
 */
public class CommentItem implements Serializable {


    public String commentId;
    public String commentTime;

    public String projectName;


    /**
     * Declared ArrayList, not List, so the object stays Serializable whatever list is assigned.
     */
    public ArrayList<String> photos;

    public ArrayList<String> largePhotos;
    public String contents;
    public boolean anonymous;
    public boolean canReply;
    public long createAt;
    public CommentItem reply;

    /**
     * 默认评语
     */
    public boolean defaultComment;

    /**
     * true - 体验官主动评价 false -非体验，普通评价,
     */
    public boolean experienceOfficer;


    public List<CommentVideo> videos;
}
