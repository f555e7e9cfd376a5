/*
 * Extends SingleContent with a page id and a category name.
 */
package com.renvazo.base.model;

import com.renvazo.widget.data.model.SingleContent;

public class CategoryTypeItemData extends SingleContent {
    public int pageId;
    public String categoryName;
}
