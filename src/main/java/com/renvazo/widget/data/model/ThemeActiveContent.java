/*
 * Theme section content: SingleContent plus a category name and tag, a countdown with its
 * description, and text colors for the category name, tag and countdown description. The three
 * color getters return the stored value passed through Utils.getColor, while the setters store it
 * unchanged, so reading a color back may differ from what was set.
 */
package com.renvazo.widget.data.model;

import cn.cyrilin.base.utils.Utils;

/**
 * Desc : 专题转版数据模型
 */
public class ThemeActiveContent extends SingleContent {

    private String categoryName;

    private String categoryNameTextColor;

    private String categoryTag;

    private String categoryTagTextColor;

    private String countDown;

    private String countDownDesc;

    private String countDownDescTextColor;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the normalized color as a String, not a parsed color int as HeadlineContent does, so
     * any parsing is left to the caller.
     */
    public String getCategoryNameTextColor() {
        return Utils.getColor(categoryNameTextColor);
    }

    public void setCategoryNameTextColor(String categoryNameTextColor) {
        this.categoryNameTextColor = categoryNameTextColor;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        this.categoryTag = categoryTag;
    }

    public String getCategoryTagTextColor() {
        return Utils.getColor(categoryTagTextColor);
    }

    public void setCategoryTagTextColor(String categoryTagTextColor) {
        this.categoryTagTextColor = categoryTagTextColor;
    }

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public String getCountDownDesc() {
        return countDownDesc;
    }

    public void setCountDownDesc(String countDownDesc) {
        this.countDownDesc = countDownDesc;
    }

    public String getCountDownDescTextColor() {
        return Utils.getColor(countDownDescTextColor);
    }

    public void setCountDownDescTextColor(String countDownDescTextColor) {
        this.countDownDescTextColor = countDownDescTextColor;
    }
}
