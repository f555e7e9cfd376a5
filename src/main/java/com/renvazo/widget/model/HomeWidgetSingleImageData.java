/*
 * Holds one image cell: its image, link, separator flags, size and placeholder fields. The getters
 * return "" instead of an empty or null string, and the height helpers scale the cell to screen
 * width while keeping the image's aspect ratio.
 */
package com.renvazo.widget.model;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

public class HomeWidgetSingleImageData extends HomeWidgetBaseCellData {

    public String image;
    public String link;
    public String spm;
    public boolean topLine;
    public boolean bottomLine;
    public boolean innerLine;
    public String bgColor;
    public int width;
    public int height;
    public String defaultColor;//弱网情况下的默认色
    public String categoryDesc;//商品分类标题(占位信息卡专用字段)
    public double storePrice;//商品市场价(占位信息卡专用字段)
    public String categoryName;//商品分类名(占位信息卡专用字段)
    public double price;//商品价格(占位信息卡专用字段)
    private String countDown;//倒计时秒数

    public String getImageUrl() {
        return StringUtil.isEmpty(image) ? "" : image;
    }

    public String getOpenUrl() {
        return StringUtil.isEmpty(link) ? "" : link;
    }

    public int getRealHeightBaseImageScale(int scale){
        return getRealHeightBaseImageScale(scale, 0);
    }

    /**
     * Padding is converted from dp and subtracted twice, once per side. Zero width or height
     * returns 0. For example, a screen of 1080, padding 0, scale 1 and a 750×300 image gives a
     * ratio of 0.4, so the result is 432, truncated toward zero.
     */
    public int getRealHeightBaseImageScale(int scale, int padding){
        if(width > 0 && height > 0){
            double ratio = Double.valueOf(height)/Double.valueOf(width);
            return Double.valueOf((double) (DeviceUtil.getScreenWidth()-Utils.dip2px(padding)-Utils.dip2px(padding))/scale*ratio).intValue();
        }
        return 0;
    }

    public String getCountDown(){
        return countDown;
    }
}
