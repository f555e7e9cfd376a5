/*
 * User record held as plain fields: ids, gender, nick, mobile, header URL, province, city and
 * towns as int codes, flags, and update and create values stored as longs.
 */
package com.renvazo.profile.data.protocol;

public class UserInfoData {
    public String userId;
    public int gender;
    public String nick;
    public String mobile;
    public String headerUrl;
    public int province;
    public int city;
    public int towns;
    public long updateDate;

    /**
     * 推送接受网站授权(0)
     */
    public int pushStatus;
    /**
     * 用户是否员工(是:1,否:0)
     */
    public int isEmployee;
    /**
     * 用户图标地址(1图片地址;(已废弃，使用levelImageUrl)
     */
    public String level;
    /**
     * 用户图标地址(1图片地址)
     */
    public String levelImageUrl;
    /**
     * 用户状态(1)
     */
    public int status;
    /**
     * 用户标识(1)
     */
    public int id;
    /**
     * 创建时间(3)
     */
    public long createDate;
}
