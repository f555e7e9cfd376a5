/*
 * A serializable latitude/longitude pair. It converts to and from the Baidu map SDK's LatLng, and
 * through LatLngChinaTool between the Mars and Baidu coordinate systems. Each conversion builds
 * new objects and leaves its input unchanged.
 */
package com.renvazo.base.config.model;

import com.javadocmd.simplelatlng.LatLng;
import com.javadocmd.simplelatlng.LatLngChinaTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduLatLng implements Serializable {
    /**
     * A fixed serial id means Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = -2310967239553222892L;
    public double latitude;
    public double longitude;

    public BaiduLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public BaiduLatLng() {
    }

    public static BaiduLatLng marsToBaidu(BaiduLatLng marsLatLng) {
        // Null in gives null out.
        if (marsLatLng == null) return null;
        LatLng baiduLatLng = LatLngChinaTool.Mars2Baidu(new LatLng(marsLatLng.latitude, marsLatLng.longitude));
        return new BaiduLatLng(baiduLatLng.getLatitude(), baiduLatLng.getLongitude());
    }

    public static BaiduLatLng baidu2Mars(BaiduLatLng baiduLatLng) {
        // Null in gives null out, as in marsToBaidu.
        if (baiduLatLng == null) return null;
        LatLng marsLatLng = LatLngChinaTool.Baidu2Mars(new LatLng(baiduLatLng.latitude, baiduLatLng.longitude));
        return new BaiduLatLng(marsLatLng.getLatitude(), marsLatLng.getLongitude());
    }

    /**
     * There is no null check, so a null argument throws NullPointerException.
     */
    public static BaiduLatLng fromBaidu(com.baidu.mapapi.model.LatLng baiduLatLng) {
        return new BaiduLatLng(baiduLatLng.latitude, baiduLatLng.longitude);
    }

    public static List<com.baidu.mapapi.model.LatLng> toBaidu(List<BaiduLatLng> latLngs) {
        List<com.baidu.mapapi.model.LatLng> toLatLngs = new ArrayList<>();
        // A null list gives an empty list, but a null element inside it would throw.
        if(latLngs != null) {
            for (BaiduLatLng latLng : latLngs) {
                toLatLngs.add(latLng.toBaidu());
            }
        }
        return toLatLngs;
    }

    public static List<BaiduLatLng> fromBaidu(List<com.baidu.mapapi.model.LatLng> baiduLatLngs) {
        List<BaiduLatLng> fromLatLngs = new ArrayList<>();

        // The list is not null-checked here, so a null list throws, while the list form of toBaidu
        // returns an empty list.
        for (com.baidu.mapapi.model.LatLng baiduLatLng : baiduLatLngs) {
            fromLatLngs.add(fromBaidu(baiduLatLng));
        }
        return fromLatLngs;
    }

    public com.baidu.mapapi.model.LatLng toBaidu() {
        // The SDK LatLng takes latitude first, matching this class's field order.
        return new com.baidu.mapapi.model.LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "经纬度 latitude: " + latitude + ", longitude: " + longitude;
    }
}
