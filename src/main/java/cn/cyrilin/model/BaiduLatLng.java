/*
 * A serializable latitude/longitude pair that converts between the "Mars" and Baidu coordinate
 * systems through LatLngChinaTool, and to and from the Baidu map SDK's LatLng type, singly or in
 * lists. Each conversion returns new objects and leaves its input unchanged.
 */
package cn.cyrilin.model;

import com.javadocmd.simplelatlng.LatLng;
import com.javadocmd.simplelatlng.LatLngChinaTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduLatLng implements Serializable {
    public double latitude;
    public double longitude;


    public BaiduLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
    public BaiduLatLng() {

    }
    /**
     * Returns null for null input; otherwise it converts through the library LatLng type into a
     * new instance.
     */
    public static BaiduLatLng marsToBaidu(BaiduLatLng location) {
        if (location == null) {
            return null;
        }
        LatLng s = new LatLng(location.latitude, location.longitude);
        s = LatLngChinaTool.Mars2Baidu(s);
        return new BaiduLatLng(s.getLatitude(), s.getLongitude());
    }

    /**
     * Inverse of marsToBaidu, also returning null for null input.
     */
    public static BaiduLatLng baidu2Mars(BaiduLatLng location) {
        if (location == null) {
            return null;
        }
        LatLng s = new LatLng(location.latitude, location.longitude);
        s = LatLngChinaTool.Baidu2Mars(s);
        return new BaiduLatLng(s.getLatitude(), s.getLongitude());
    }

    public static BaiduLatLng fromBaidu(com.baidu.mapapi.model.LatLng loc) {
        return new BaiduLatLng(loc.latitude, loc.longitude);
    }

    public com.baidu.mapapi.model.LatLng toBaidu() {
        return new com.baidu.mapapi.model.LatLng(latitude, longitude);
    }

    /**
     * A null list gives an empty list, but a null element inside the list throws.
     */
    public static List<com.baidu.mapapi.model.LatLng> toBaidu(List<BaiduLatLng> points) {
        List<com.baidu.mapapi.model.LatLng> l = new ArrayList<com.baidu.mapapi.model.LatLng>();
        if (points != null) {
            for (BaiduLatLng point : points) {
                l.add(point.toBaidu());
            }
        }
        return l;
    }

    /**
     * Unlike the conversion above, points must not be null, since the loop reads it directly.
     */
    public static List<BaiduLatLng> fromBaidu(List<com.baidu.mapapi.model.LatLng> points) {
        List<BaiduLatLng> l = new ArrayList<BaiduLatLng>();
        for (com.baidu.mapapi.model.LatLng point : points) {
            l.add(BaiduLatLng.fromBaidu(point));
        }
        return l;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        String descString = "经纬度 latitude: ";
        descString += this.latitude;
        descString = descString + ", longitude: ";
        descString += this.longitude;
        return descString;
    }
}
