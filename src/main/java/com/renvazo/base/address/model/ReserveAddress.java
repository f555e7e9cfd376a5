package com.renvazo.base.address.model;

import java.io.Serializable;

/**
 * The address the user books services at ("预约地址"): the picked or located address and the code
 * of its city. Kept as JSON by LocationSettings and passed to the "action/address/setReserveAddress"
 * action when the user picks another place.
 */
public class ReserveAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address address;
    private String cityCode;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
