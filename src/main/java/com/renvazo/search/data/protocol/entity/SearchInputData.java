package com.renvazo.search.data.protocol.entity;

import com.renvazo.widget.model.HomeWidgetBaseCellData;

/**
 * Cell data of the "SearchInput" widget of a search page: the hint shown in the search box.
 */
public class SearchInputData extends HomeWidgetBaseCellData {
    private String placeholder;

    public String getPlaceholder() {
        return placeholder;
    }
}
