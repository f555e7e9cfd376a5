/*
 * Response body for the image host request: the image host, a background image and a flag for
 * whether login comes before browsing.
 */
package com.renvazo.config.data.protocol;

import cn.cyrilin.base.utils.StringUtil;

public class AppImageHostData {
    public String imageHost;        // 图片服务host
    public String backImg;          //APP背景图标
    public boolean loginFirst;      //false:先浏览, true:先登录

    /**
     * True only when imageHost is non-empty by StringUtil.isNotEmpty; a null or blank host gives
     * false.
     */
    public boolean isNotNull() {
        return StringUtil.isNotEmpty(imageHost) && StringUtil.isNotEmpty(imageHost);
    }
}
