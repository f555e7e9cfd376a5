/*
 * Cell data typed on CategoryTypeItemData; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

import com.renvazo.base.model.CategoryTypeItemData;

public class CategoryTypeData extends BaseCellData<CategoryTypeItemData> {
    private static final long serialVersionUID = 1L;
}
