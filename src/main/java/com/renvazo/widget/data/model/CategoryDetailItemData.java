package com.renvazo.widget.data.model;

/**
 * Each detail item is itself a cell holding tag groups.
 */
public class CategoryDetailItemData extends BaseCellData<CategoryDetailItemTagData> {
    private static final long serialVersionUID = 1L;

    /** Label of the "all" entry, an item without tag rows; the jump url opens its list. */
    private String name;
    private String jumpUrl;

    public String getName() {
        return name;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
