/*
 * Holds an IM user's picture, nickname and mobile; lastUpdateTime starts at 0.
 */
package com.renvazo.im.data.protocol;

/**
 *  IM用户详情
 */
@Deprecated
public class IMUserDetail {
    public String head_pic;
    public String nick;
    public String mobile;

    /**
     * 上次更新时间
     */
    public long lastUpdateTime = 0;
}
