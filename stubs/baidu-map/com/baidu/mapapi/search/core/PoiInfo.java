// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/** A place: its id, name, address parts and position; Parcelable, so screens hand it on in intents. */
public class PoiInfo implements Parcelable {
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

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        if (in.readInt() != 0) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
        type = POITYPE.values()[in.readInt()];
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(name);
        out.writeString(address);
        out.writeString(province);
        out.writeString(city);
        out.writeString(area);
        out.writeInt(location == null ? 0 : 1);
        if (location != null) {
            out.writeDouble(location.latitude);
            out.writeDouble(location.longitude);
        }
        out.writeInt(type == null ? 0 : type.ordinal());
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };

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
