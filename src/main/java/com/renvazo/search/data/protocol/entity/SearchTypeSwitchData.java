/*
 * Cell data holding a list of BannerTab entries, exposed through a plain getter and setter that do
 * no checks or copying.
 */
package com.renvazo.search.data.protocol.entity;

import com.renvazo.search.data.protocol.BannerTab;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.List;

public class SearchTypeSwitchData extends HomeWidgetBaseCellData {
    private List<BannerTab> types;

    public List<BannerTab> getTypes() {
        return types;
    }

    public void setTypes(List<BannerTab> types) {
        this.types = types;
    }
}
