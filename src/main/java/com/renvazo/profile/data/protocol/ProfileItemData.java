/*
 * Four string fields for one entry: an icon, the icon's name, a URL to open and a badge.
 */
package com.renvazo.profile.data.protocol;

/**
 * Desc 新个人中心item转换至首页用
 */

public class ProfileItemData {
    public String icon;
    public String iconName;
    public String openUrl;
    public String badge;
}
