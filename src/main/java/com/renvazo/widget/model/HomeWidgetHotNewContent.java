/*
 * Holds one news line's tag text, description and link, and turns its stored color strings into
 * int colors when they are read.
 */
package com.renvazo.widget.model;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 首页热点新闻单条消息
 */
public class HomeWidgetHotNewContent {

    /**
     * 标签文字
     */
    public String tagText;
    /**
     * 标签文字色
     */
    public String tagTextColor;
    /**
     * 标签背景色
     */
    public String tagBackGroundColor;

    /**
     * 描述信息
     */
    public String desc;

    /**
     * 描述色彩
     */
    public String descTextColor;

    /**
     * 打开链接
     */
    public String openUrl;


    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDescTextColor() {

        // A null or empty string gives 0, which is fully transparent; otherwise Color.parseColor
        // converts it, for example "#FF0000" to 0xFFFF0000, and throws IllegalArgumentException
        // for a string it cannot parse.
        return TextUtils.isEmpty(descTextColor) ? 0 : Color.parseColor(descTextColor);
    }

    /**
     * Follows the same rule as getDescTextColor, applied to the tag text color.
     */
    public int getTagTextColor() {
        return TextUtils.isEmpty(tagTextColor) ? 0 : Color.parseColor(tagTextColor);
    }

    public int getTagBackGroundColor() {
        return TextUtils.isEmpty(tagBackGroundColor) ? 0 : Color.parseColor(tagBackGroundColor);
    }
}
