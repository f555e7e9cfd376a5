package com.renvazo.base.address.model;

import java.io.Serializable;

/**
 * The address a booking is for ("预约地址", kept as JSON by LocationSettings and sent on EventBus when
 * it changes): the chosen address with the message that came with the choice, or only a city code
 * when the user switched city.
 */
public class ReserveAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address address;
    private String message;
    private String cityCode;

    public ReserveAddress() {
    }

    public ReserveAddress(Address address, String message) {
        this.address = address;
        this.message = message;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
