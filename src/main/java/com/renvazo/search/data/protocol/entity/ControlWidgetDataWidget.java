/*
 * Pairs the shared widget fields inherited from BaseWidget with one ControlWidgetData payload;
 * SearchControlWidgetData lists these, and SearchWidgetLayout.getControlData collects them.
 */
package com.renvazo.search.data.protocol.entity;

import com.renvazo.search.data.protocol.BaseWidget;
import com.renvazo.search.data.protocol.ControlWidgetData;

public class ControlWidgetDataWidget extends BaseWidget {

    private ControlWidgetData data;

    public ControlWidgetData getData() {
        return data;
    }

    public void setData(ControlWidgetData data) {
        this.data = data;
    }
}
