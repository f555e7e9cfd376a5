/*
 * Holds a list of single image entries plus flags for top, bottom and inner divider lines.
 */
package com.renvazo.widget.model;

import java.util.List;

/**
 * 首页多个图模块
 */

public class HomeWidgetMultiImageData extends HomeWidgetBaseCellData{


    /**
     * 是否要上边线
     */
    public boolean topLine;

    /**
     * 是否要下边线
     */
    public boolean bottomLine;

    /**
     * 是否要中间它分隔线
     */
    public boolean innerLine;

    public List<HomeWidgetSingleImageData> images;
}
