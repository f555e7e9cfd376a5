/*
 * One service process step with name, description and picture, listed in the pre-info processes.
 */
package com.renvazo.comment.domain;

public class CommentProductServiceStep {

    public String processDesc;
    public String processName;
    public String picUrl;
}
