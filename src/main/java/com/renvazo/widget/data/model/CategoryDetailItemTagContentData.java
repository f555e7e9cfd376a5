/*
 * SingleContent extended with a public tagText string.
 */
package com.renvazo.widget.data.model;

public class CategoryDetailItemTagContentData extends SingleContent {
    public String tagText;
}
