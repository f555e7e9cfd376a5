/*
 * Supplies BI widget data; setData is optional and does nothing unless an implementer overrides
 * it.
 */
package com.renvazo.magic;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

public interface MagicDataCallback {
    HomeBiWidgetData getBiData();

    default void setData(HomeWidgetBaseCellData mData, String magicKey) {
    }
}
