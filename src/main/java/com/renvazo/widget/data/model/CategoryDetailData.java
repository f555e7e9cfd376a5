package com.renvazo.widget.data.model;

import java.util.List;

/**
 * Cell whose contents are category detail items.
 */
public class CategoryDetailData extends BaseCellData<CategoryDetailItemData> {
    private static final long serialVersionUID = 1L;

    /** The groups of the category page, in order. */
    public List<CategoryDetailItemData> dataList;
}
