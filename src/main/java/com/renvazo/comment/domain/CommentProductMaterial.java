/*
 * One material entry with name, description and picture, listed in the pre-info payload.
 */
package com.renvazo.comment.domain;

public class CommentProductMaterial {
    public String materialName;
    public String materialDesc;
    public String picUrl;
}
