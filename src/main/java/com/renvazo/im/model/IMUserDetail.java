/*
 * Holds an IM user's nickname, picture and phone, plus a last-message time.
 */
package com.renvazo.im.model;

/**
 * @Description: IM获取用户对话界面返回的用户详情
 */
public class IMUserDetail {

    public String nick;
    public String head_pic;
    public String mobile;
    //用来记录最后一条消息的更新时间用于判断显示时间
    public long lastUpdateTime = 0;

}
