package com.renvazo.widget.data.model;

/**
 * Each detail item is itself a cell holding tag groups.
 */
public class CategoryDetailItemData extends BaseCellData<CategoryDetailItemTagData> {
    private static final long serialVersionUID = 1L;

    /** Label of the "all" entry, an item without tag rows; its jump url (BaseCellData's) opens its list. */
    private String name;

    public String getName() {
        return name;
    }
}
