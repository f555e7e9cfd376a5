/*
 * SingleContent subtype that adds a category name and a page id.
 */
package cn.cyrilin.base.domain;

import com.renvazo.widget.data.model.SingleContent;

public class CategoryTypeItemData extends SingleContent {
    public String categoryName;
    public int pageId;
}
