/*
 * A BaseWidget whose only added state is a QuickFilterWidgetData payload.
 */
package com.renvazo.search.data.protocol;

import com.renvazo.search.data.protocol.entity.QuickFilterWidgetData;

public class QuickFilterWidget extends BaseWidget {

    private QuickFilterWidgetData data;

    public QuickFilterWidgetData getData() {
        return data;
    }

    public void setData(QuickFilterWidgetData data) {
        this.data = data;
    }
}
