/*
 * Tip text for the comment form, together with the experience officer flag.
 */
package com.renvazo.comment.domain;

public class CommentTipInfo {

    public boolean experienceOfficer;

    public String commentTip;
}
