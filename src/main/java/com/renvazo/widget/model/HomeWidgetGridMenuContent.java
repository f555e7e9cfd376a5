/*
 * Describes one grid cell: its text, description, image, link, spm index, corner image, text color
 * and an optional padding override.
 */
package com.renvazo.widget.model;

/**
 * 首页九宫格元素
 */

public class HomeWidgetGridMenuContent extends HomeWidgetBaseCellData {

    /**
     * 文字
     */
    public String categoryName;
    /**
     * 描述信息
     */
    public String categoryDesc;
    /**
     * 图片链接
     */
    public String imageUrl;
    /**
     * 打开链接
     */
    public String openUrl;
    /**
     * spm统计中的第二个元素值
     */
    public int spmIndex;
    /**
     * 右上角角标
     */
    public String cornerImageUrl;
    /**
     * 宫格中文字颜色
     */
    public String textColor;

    /**
     * 是否需要重新设置padding
     */
    public boolean needPadding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    /**
     * Also sets needPadding, so the flag is true only after this call or a direct assignment;
     * writing the public padding fields alone leaves it false.
     */
    public void setMenuPadding(int left, int top, int right, int bottom) {
        this.needPadding = true;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }
}
