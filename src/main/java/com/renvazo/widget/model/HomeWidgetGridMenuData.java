/*
 * Holds a grid menu: its cells, a single-row flag, an image, paging indicator strings and a
 * dynamic-background flag.
 */
package com.renvazo.widget.model;

import java.util.List;

/**
 * 首页九宫格
 */

public class HomeWidgetGridMenuData extends HomeWidgetBaseCellData {

    /**
     * 是否仅一排
     */
    public boolean oneLine;
    /**
     * 格子内容元素列表
     */
    public List<HomeWidgetGridMenuContent> contents;

    public String image;


    /**
     * 分页页码横线高宽，单位dp
     */
    public String pagingIndicator;


    /**
     * Kept as a string like pagingIndicator; no parsing happens in this class.
     */
    public String pagingIndicatorActive;



    public boolean dynamicBackground;
}
