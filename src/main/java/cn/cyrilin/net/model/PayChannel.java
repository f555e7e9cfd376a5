/*
 * Holds one payment option's display data. getRemarkColor converts the optional remarkColor string
 * into a color int and falls back to #999999.
 */
package cn.cyrilin.net.model;

import android.graphics.Color;

import cn.cyrilin.base.utils.StringUtil;

public class PayChannel {
    public String channel;
    public String channelName;
    public int isDefault;
    public String remark;
    public int showOrder;
    public String imgUrl;
    /**
     * Private and set only by the eight-argument constructor; it is read through getRemarkColor.
     */
    private String remarkColor;
    public String subtitle;

    public PayChannel(String channel, String channelName, int isDefault, String remark, int showOrder, String imgUrl){
        this.channel = channel;
        this.channelName = channelName;
        this.isDefault = isDefault;
        this.remark = remark;
        this.showOrder = showOrder;
        this.imgUrl = imgUrl;
    }

    /**
     * Unboxes isDefault and showOrder, so passing null for either throws NullPointerException.
     */
    public PayChannel(String channel, String channelName, Integer isDefault, String remark, Integer showOrder, String imgUrl, String remarkColor, String subtitle){
        this(channel, channelName, isDefault.intValue(), remark, showOrder.intValue(), imgUrl);
        this.remarkColor = remarkColor;
        this.subtitle = subtitle;
    }

    /**
     * An empty value, as StringUtil.isEmpty reports it, gives #999999. "#FF0000" parses to red. A
     * string that Color.parseColor rejects, such as "abc", is caught and also gives #999999.
     */
    public int getRemarkColor() {
        String defaultColor = "#999999";
        int colorInt = 0;
        if (StringUtil.isEmpty(remarkColor)) {
            colorInt = Color.parseColor(defaultColor);
        }else {
            try {
                colorInt = Color.parseColor(remarkColor);
            }catch (Exception e) {
                colorInt = Color.parseColor(defaultColor);
            }
        }
        return colorInt;
    }
}
