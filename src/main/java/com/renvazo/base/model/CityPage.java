/*
 * Identifies a city page entry by pageId, pageType and widgetId, with value equality over all
 * three.
 */
package com.renvazo.base.model;

import java.io.Serializable;

public class CityPage implements Serializable {
    public int pageId;
    public int pageType;
    public int widgetId;

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (this == o)
            return true;

        // instanceof also accepts subclasses, so a subclass with the same three ids counts as
        // equal.
        if (o instanceof CityPage) {
            CityPage pageObj = (CityPage) o;
            if (pageObj.pageId == pageId && pageObj.pageType == pageType && pageObj.widgetId == widgetId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal pages hash alike. For example, ids 1, 2
        // and 3 give 31*(31*1+2)+3 = 1026.
        return 31 * (31 * pageId + pageType) + widgetId;
    }
}
