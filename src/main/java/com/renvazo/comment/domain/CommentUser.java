/*
 * Serializable commenter profile with contact, avatar, level and identity fields.
 */
package com.renvazo.comment.domain;

import com.renvazo.base.profile.model.UserIdentityInfo;

import java.io.Serializable;

public class CommentUser implements Serializable {
    public String userId;
    public String mobile;
    public String nick;
    public String avatar;
    public String largeAvatar;
    public String level;                //T1,T2,T3
    public String levelImageUrl;
    public String anonymouse;            //1, 是否 匿名用户
    public UserIdentityInfo identity;

    public boolean isAnonymous() {
        // Only the exact string "1" means anonymous; null, "0" and "true" all give false.
        return "1".equals(anonymouse);
    }
}
