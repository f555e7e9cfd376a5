package com.renvazo.analytics.model;

/**
 * GPS position set through HAnalytics.setLocation and copied into every unit; the city is the
 * located (GPS) city, not the one the user picked.
 */
public class STLocation {

    public double latitude;
    public double longitude;
    public String city;

    public STLocation() { }

    public STLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

}
