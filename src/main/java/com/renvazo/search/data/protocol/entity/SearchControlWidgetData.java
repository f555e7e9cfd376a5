/*
 * Cell data whose widgets list holds the ControlWidgetDataWidget entries that
 * SearchWidgetLayout.getControlData copies out; pos is a plain public field with no logic here.
 */
package com.renvazo.search.data.protocol.entity;

import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.List;

public class SearchControlWidgetData extends HomeWidgetBaseCellData {
    public int pos;
    private List<ControlWidgetDataWidget> widgets;

    public List<ControlWidgetDataWidget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<ControlWidgetDataWidget> widgets) {
        this.widgets = widgets;
    }
}
