/*
 * A BaseCellData of CategoryTypeItemData that adds only a fixed serialVersionUID of 1 for
 * serialization.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.CategoryTypeItemData;

import com.renvazo.widget.data.model.BaseCellData;

public class CategoryTypeData extends BaseCellData<CategoryTypeItemData> {
    private static final long serialVersionUID = 1L;
}
