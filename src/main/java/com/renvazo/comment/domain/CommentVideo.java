/*
 * Serializable video entry with a URL, a cover image and an int workTime.
 */
package com.renvazo.comment.domain;

import java.io.Serializable;

public class CommentVideo implements Serializable {


    public String videoUrl;
    public String firstImageUrl;
    public int workTime;


}
