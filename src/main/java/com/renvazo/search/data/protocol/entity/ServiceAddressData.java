package com.renvazo.search.data.protocol.entity;

import com.renvazo.widget.model.HomeWidgetBaseCellData;

/**
 * Cell data of the "ServiceAddress" widget of a search page: the service address line shown.
 */
public class ServiceAddressData extends HomeWidgetBaseCellData {
    private String address;

    public String getAddress() {
        return address;
    }
}
