/*
 * Serializable service address whose coordinates arrive as strings. getAddress converts it into an
 * Address, and two checks classify it by its type string.
 */
package com.renvazo.base.address.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class ServiceAddress implements Serializable {
    public String address_id;
    public String address;
    public String location;
    public String latitude;
    public String longitude;
    public String phone;
    public String buyerName = "";
    public String buyerMobile = "";
    public String service_address_type;
    public boolean available;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public Address getAddress() {
        // Each coordinate is cut at its first decimal point and parsed as a whole number: "39.91"
        // gives 39 and "116" gives 116. A null, empty or non-numeric string throws.
        long lat = 0;
        if (latitude.contains(".")) {
            lat = Long.parseLong(latitude.substring(0, latitude.indexOf(".")));
        } else {
            lat = Long.parseLong(latitude);
        }
        long lot = 0;
        if (longitude.contains(".")) {
            lot = Long.parseLong(longitude.substring(0, longitude.indexOf(".")));
        } else {
            lot = Long.parseLong(longitude);
        }
        // Fields the constructor does not take are copied after construction.
        Address address = new Address(address_id, location, this.address, lat, lot, false,
                "", "", "", phone);
        address.serviceAddressType = this.service_address_type;
        address.buyerMobile = this.buyerMobile;
        address.buyerName = this.buyerName;
        address.available = this.available;

        return address;
    }

    public boolean isStoreSelf() {
        return "store_self".equals(service_address_type); //门店自理
    }

    public boolean isStudio() {
        // The "studio" match is case-sensitive, while "store" matches in any case.
        return "studio".equals(service_address_type) || "store".equalsIgnoreCase(service_address_type); //门店
    }
}
