/*
 * Four string fields describe one right: its code, icon, name and description.
 */
package com.renvazo.profile.data.protocol;

/**
 * Desc 金卡vip权益实体类
 */

public class GoldCardVipRight {
    public String rightCode;
    public String rightIcon;
    public String rightName;
    public String rightDesc;
}
