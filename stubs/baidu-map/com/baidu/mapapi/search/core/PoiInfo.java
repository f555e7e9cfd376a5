// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: its id, name, address parts and position. */
public class PoiInfo {
    /** What a place is; only plain points (POINT, 0) are addresses. */
    public enum POITYPE {
        POINT(0), BUS_STATION(1), BUS_LINE(2), SUBWAY_STATION(3), SUBWAY_LINE(4);

        private final int value;

        POITYPE(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    public String uid;
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;

    /** A copy, so an answer can be changed by its receiver without changing the stored place. */
    public PoiInfo copy() {
        PoiInfo p = new PoiInfo();
        p.uid = uid;
        p.name = name;
        p.address = address;
        p.province = province;
        p.city = city;
        p.area = area;
        p.location = location;
        p.type = type;
        return p;
    }
}
