package com.renvazo.widget.data.model;

/**
 * Cell whose contents are category detail items.
 */
public class CategoryDetailData extends BaseCellData<CategoryDetailItemData> {
    private static final long serialVersionUID = 1L;
}
