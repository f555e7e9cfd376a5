/*
 * Holds carousel data: a list of image widgets that each wrap single image data, plus header and
 * footer background images with their sizes, a footer color and a shadow flag.
 */
package com.renvazo.widget.model;

import java.util.List;

public class HomeWidgetCarouselData extends HomeWidgetBaseCellData {

    /**
     * 轮播图图列表
     */
    public List<HomePageWidget<HomeWidgetSingleImageData>> images;


    /**
     * 图片下方文字背景颜色
     */
    public String footerColor;



    /**
     * 第一段宿主背景图
     */
    public String headerImg;
    /**
     * 第一段宿主背景图样式
     */
    public int headerImgWidth;
    public int headerImgHeight;
    /**
     * 第二段宿主背景图
     */
    public String footerImg;
    /**
     * 第二段宿主背景图样式
     */
    public int footerImgWidth;
    public int footerImgHeight;


    public boolean useShadow;
}
