package com.renvazo.widget.data.model;

/**
 * Each detail item is itself a cell holding tag groups.
 */
public class CategoryDetailItemData extends BaseCellData<CategoryDetailItemTagData> {
    private static final long serialVersionUID = 1L;
}
