/*
 * Holds a scrolling news widget: its news entries, display options, images, link and a row count
 * that is clamped when read.
 */
package com.renvazo.widget.model;

import cn.cyrilin.base.utils.StringUtil;

import java.util.List;

public class HomeWidgetHotNewsData extends HomeWidgetBaseCellData {

    /**
     * 此条滚动消息条内容列表
     */

    public List<HomePageWidget<HomeWidgetHotNewContent>> contents;

    /**
     * 同时展示热点新闻行数
     */
    public int line;

    /**
     * 行数
     */
    private int rowCount = 1;


    /**
     * 是否隐藏顶部圆角
     */
    public boolean hiddenTopCorners;
    /**
     * 是否隐藏底部圆角
     */
    public boolean hiddenBottomCorners;
    /**
     * 背景图
     */
    public String imageUrl;

    public String height;

    public String width;

    public String marginColor;

    public String openUrl;

    public String titleImageUrl;


    /**
     * Returns rowCount only when it is from 1 to 20 and returns 1 otherwise, so 0 or 25 both give
     * 1; nothing here changes rowCount from its initial 1.
     */
    public int getRowCount() {
        if (rowCount > 0 && rowCount <= 20) {

            return rowCount;
        } else {
            return 1;
        }
    }

    public String getBackGroundImage() {


        // When StringUtil reports imageUrl empty, returns "" instead of the field.
        return StringUtil.isEmpty(imageUrl) ? "" : imageUrl;
    }
}
