/*
 * Holds the content for a cell split into left and right halves, each with a title, subtitle, link
 * and background image plus that image's width and height. The class only stores values: every
 * getter returns its field as set, with no checks or conversion, and the shared widget fields come
 * from HomeWidgetBaseCellData.
 */
package com.renvazo.widget.model;

/**
 * Inherits isDataNull, which returns false, so the base check never reports a cell of this type as
 * empty.
 */
public class Channel1and1Data extends HomeWidgetBaseCellData {



    // 右侧文字
    private String rightTitle;

    //右侧副标题
    private String rightSubTitle;

    //右侧链接
    private String rightOpenUrl;

    // 右侧背景图片,宽度
    private int rightBgWidth;

    //右侧背景图片
    private String rightBgImage;

    //右侧背景图片高度
    private int rightBgHeight;

    // 左侧文字
    private String leftTitle;

    //左侧副标题
    private String leftSubTitle;

    //左侧链接
    private String leftOpenUrl;

    //左侧背景图片,宽度
    private int leftBgWidth ;

    //左侧图片
    private String leftBgImage ;

    //左侧背景图片高度
    private int leftBgHeight;

    /**
     * Returns null until set, because nothing here supplies a default title.
     */
    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightSubTitle() {
        return rightSubTitle;
    }

    public void setRightSubTitle(String rightSubTitle) {
        this.rightSubTitle = rightSubTitle;
    }

    public String getRightOpenUrl() {
        return rightOpenUrl;
    }

    public void setRightOpenUrl(String rightOpenUrl) {
        this.rightOpenUrl = rightOpenUrl;
    }

    /**
     * Stays 0 when never set; together with getRightBgHeight it gives the size of the right
     * background image.
     */
    public int getRightBgWidth() {
        return rightBgWidth;
    }

    public void setRightBgWidth(int rightBgWidth) {
        this.rightBgWidth = rightBgWidth;
    }

    public String getRightBgImage() {
        return rightBgImage;
    }

    public void setRightBgImage(String rightBgImage) {
        this.rightBgImage = rightBgImage;
    }

    public int getRightBgHeight() {
        return rightBgHeight;
    }

    public void setRightBgHeight(int rightBgHeight) {
        this.rightBgHeight = rightBgHeight;
    }

    /**
     * The left-side accessors mirror the right side one for one.
     */
    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getLeftSubTitle() {
        return leftSubTitle;
    }

    public void setLeftSubTitle(String leftSubTitle) {
        this.leftSubTitle = leftSubTitle;
    }

    public String getLeftOpenUrl() {
        return leftOpenUrl;
    }

    public void setLeftOpenUrl(String leftOpenUrl) {
        this.leftOpenUrl = leftOpenUrl;
    }

    /**
     * Also 0 when unset, like the right width.
     */
    public int getLeftBgWidth() {
        return leftBgWidth;
    }

    public void setLeftBgWidth(int leftBgWidth) {
        this.leftBgWidth = leftBgWidth;
    }

    public String getLeftBgImage() {
        return leftBgImage;
    }

    public void setLeftBgImage(String leftBgImage) {
        this.leftBgImage = leftBgImage;
    }

    public int getLeftBgHeight() {
        return leftBgHeight;
    }

    public void setLeftBgHeight(int leftBgHeight) {
        this.leftBgHeight = leftBgHeight;
    }
}
