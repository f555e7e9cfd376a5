package com.renvazo.im.model;

import java.io.Serializable;

/**
 * A location shown from a chat message: the point and its address, passed to the map screen.
 */
public class GeoMessageBean implements Serializable {
    private final double latitude;
    private final double longitude;
    private final String address;

    public GeoMessageBean(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
