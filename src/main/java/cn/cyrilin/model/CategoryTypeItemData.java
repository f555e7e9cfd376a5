/*
 * Extends SingleContent with a category name and a page id.
 */
package cn.cyrilin.model;

import com.renvazo.widget.data.model.SingleContent;

/**
 *
 * 服务 三级页 元素
 */
public class CategoryTypeItemData extends SingleContent {
    public String categoryName;
    public int pageId;
}
