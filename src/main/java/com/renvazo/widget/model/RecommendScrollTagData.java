/*
 * A cell holding a list of recommendation tags, exposed only through its getter.
 */
package com.renvazo.widget.model;

import java.util.List;

public class RecommendScrollTagData extends HomeWidgetBaseCellData {

    private List<RecommendScrollTagItem> contents;

    public List<RecommendScrollTagItem> getContents() {
        return contents;
    }
}
