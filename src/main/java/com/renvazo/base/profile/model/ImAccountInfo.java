/*
 * Public mutable fields holding a user's instant-messaging account data: two tokens, the user and
 * IM IDs, the IM password, nickname, avatar and a push-state flag.
 */
package com.renvazo.base.profile.model;

public class ImAccountInfo {

    /**
     * 云信云问答token
     */
    public String token;
    /**
     * 渠道易信token
     */
    public String token2;
    /**
     * 问答用户ID
     */
    public String user_id;
    /**
     * 渠道易信ID
     */
    public String im_user_id;
    /**
     * 渠道易信密码
     */
    public String im_password;
    /**
     * 用户易信昵称
     */
    public String nick;
    /**
     * 用户易信头像
     */
    public String avatar;
    /**
     * 0离线推送 1在线推送
     */
    public int push_state;
}
