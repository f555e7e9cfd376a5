/*
 * One selectable payment channel: its code, display name, default flag, remark, order value, image
 * and optional remark color. getRemarkColor turns that color string into a color int and falls
 * back to #999999.
 */
package com.renvazo.pay.net.model;

import android.graphics.Color;

import cn.cyrilin.base.utils.StringUtil;

public class PayChannel {

    /**
     * 渠道code
     */
    public String channel;
    /**
     * 支付平台名称，如：支付宝支付
     */
    public String channelName;
    /**
     * 是否默认，0 不是 1 是
     */
    public int isDefault;
    /**
     * 提示文案
     */
    public String remark;
    public int showOrder;

    /**
     * 图片连接
     */
    public String imgUrl;

    private String remarkColor;
    public String subtitle;

    /**
     * The boxed arguments are unboxed when passed to the int constructor, so a null isDefault or
     * showOrder throws NullPointerException.
     */
    public PayChannel(String channel,
                      String channelName,
                      Integer isDefault,
                      String remark,
                      Integer showOrder,
                      String imgUrl,
                      String remarkColor,
                      String subtitle) {
        this(channel, channelName, isDefault, remark, showOrder, imgUrl);
        this.remarkColor = remarkColor;
        this.subtitle = subtitle;
    }

    public PayChannel(String channel, String channelName, int isDefault, String remark, int showOrder, String imgUrl) {
        this.channel = channel;
        this.channelName = channelName;
        this.isDefault = isDefault;
        this.remark = remark;
        this.showOrder = showOrder;
        this.imgUrl = imgUrl;
    }

    /**
     * An empty or null remarkColor, or one Color.parseColor rejects such as "abc", gives #999999.
     * A valid value like "#FF0000" is used as given.
     */
    public int getRemarkColor() {
        String defaultColorString = "#999999";
        int colorInt;
        if (StringUtil.isEmpty(remarkColor)) {
            colorInt = Color.parseColor(defaultColorString);
        } else {
            try {
                colorInt = Color.parseColor(remarkColor);
            } catch (Exception e) {
                colorInt = Color.parseColor(defaultColorString);
            }
        }
        return colorInt;
    }
}
