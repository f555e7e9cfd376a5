package com.renvazo.widget.data.model;

/**
 * One entry of an assembled grid (AssembleData): a single link cell, parsed as such.
 */
public class AssembleContent extends SingleContent {
    private static final long serialVersionUID = 1L;

    /** The grid cell's title, subtitle, title colour and corner badge picture (older tab bar). */
    private String categoryName;
    private String categoryDesc;
    private String textColor;
    private String cornerImageUrl;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }
}
