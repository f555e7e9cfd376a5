/*
 * Plain string fields for one share payload: media type, share URL, icon URL, title and content.
 */
package com.renvazo.profile.data.protocol;

/**
 * Desc 金卡vip分享
 */

public class GoldCardVipShareInfo {
    public String mediaType;
    public String shareURL;
    public String iconUrl;
    public String title;
    public String content;
}
