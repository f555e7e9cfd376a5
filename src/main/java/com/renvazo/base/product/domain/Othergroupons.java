/*
 * One open group a user can join: its leader, the seats left, the remaining time in milliseconds
 * and the group price.
 */
package com.renvazo.base.product.domain;

import java.io.Serializable;

public class Othergroupons implements Serializable {
    /**
     * 拼团项目id
     */
    public long grouponActivityId;
    public long grouponId;
    /**
     * 团长头像
     */
    public String leaderHeadPic;
    /**
     * 团长昵称
     */
    public String leaderNick;
    /**
     * 剩余人数
     */
    public int leaveNum;
    /**
     * 剩余时间 单位ms
     */
    public long leaveTime;
    /**
     * 拼团价
     */
    public double memberPrice;
}
