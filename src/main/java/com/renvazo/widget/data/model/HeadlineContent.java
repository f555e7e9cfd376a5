/*
 * Headline content: SingleContent with tag text, a description, and three color strings that the
 * getters turn into Android color ints.
 */
package com.renvazo.widget.data.model;

import android.graphics.Color;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

public class HeadlineContent extends SingleContent {
    private String tagText;

    private String desc;

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String mDesc) {
        desc = mDesc;
    }

    private String descTextColor;

    public int getDescTextColor() {
        // Each color getter first normalizes the stored string with Utils.getColor. An empty
        // result returns 0, which as a color int is fully transparent. Otherwise it returns
        // Color.parseColor's value, and parseColor throws IllegalArgumentException for a string it
        // does not recognize.
        return StringUtil.isEmpty(Utils.getColor(descTextColor)) ? 0 : Color.parseColor(Utils.getColor(descTextColor));
    }

    private String tagTextColor;

    public int getTagTextColor() {
        return StringUtil.isEmpty(Utils.getColor(tagTextColor)) ? 0 : Color.parseColor(Utils.getColor(tagTextColor));
    }

    private String tagBackGroundColor;

    public int getTagBackGroundColor() {
        return StringUtil.isEmpty(Utils.getColor(tagBackGroundColor)) ? 0 : Color.parseColor(Utils.getColor(tagBackGroundColor));
    }
}
