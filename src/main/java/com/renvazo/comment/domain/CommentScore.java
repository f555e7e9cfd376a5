/*
 * Serializable star rating with description and evaluation text plus three integer sub-scores.
 */
package com.renvazo.comment.domain;

import java.io.Serializable;

public class CommentScore implements Serializable {

    public String desc;

    public String evaluate;

    public int star;

    public int scorePunctuality;//守时
    public int scoreSkill;//技术
    public int scoreCommunication;//沟通

}
