/*
 * Carries one payment option as the server describes it: its code, name, default flag, ordering,
 * image and remark text, plus a remark colour that getRemarkColor turns into a color int.
 */
package com.renvazo.pay.data.protocol;

import android.graphics.Color;

import cn.cyrilin.base.utils.StringUtil;

public class PayChannel {

    public String channel;
    public String studioCode;
    public String shopId;
    public String channelName;
    public int isDefault;
    public String newImgUrl;
    public String remark;
    private String remarkColor;
    public int showOrder;
    public String subtitle;
    public boolean canGoBuy;   //支付方式是否可用

    public PayChannel(String channel, String channelName, int isDefault,String remark,int show_order,String imgUrl) {
        this.channel = channel;
        this.channelName = channelName;
        this.isDefault = isDefault;
        this.remark=remark;
        this.showOrder=show_order;
        this.newImgUrl=imgUrl;
    }
    public PayChannel(String channel, String channelName, Integer isDefault,String remark, Integer show_order,String imgUrl,String remarkColor,String subtitle) {
        // Unboxes isDefault and show_order, so a null for either throws a NullPointerException.
        this(channel,channelName,isDefault.intValue(),remark,show_order.intValue(),imgUrl);
        this.remarkColor=remarkColor;
        this.subtitle=subtitle;
    }

    public int getRemarkColor() {
        // An empty or null colour string falls back to the gray default without trying to parse
        // it.
        if (StringUtil.isEmpty(remarkColor)){
            return Color.parseColor("#999999");
        }
        int retColor = Color.parseColor("#999999");
        try {
            // Color.parseColor throws on a malformed string; the catch keeps the gray default in
            // that case.
            retColor=Color.parseColor(remarkColor);
        }catch (Exception e){
            // 颜色格式无效时使用默认颜色
        }
        return retColor;
    }
}
