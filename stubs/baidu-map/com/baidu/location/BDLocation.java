// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry serves it.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One location fix: coordinates, accuracy and the address parts the app reads. */
public class BDLocation implements Parcelable {
    /** A fix from GPS, from the network, and the "no fix could be made" answer of the SDK. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;
    private String time;
    private String locationDescribe;
    private List<Poi> poiList;

    public BDLocation() {
    }

    /** A copy of another fix. */
    public BDLocation(BDLocation other) {
        if (other == null) {
            return;
        }
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        province = other.province;
        city = other.city;
        cityCode = other.cityCode;
        district = other.district;
        street = other.street;
        streetNumber = other.streetNumber;
        addrStr = other.addrStr;
        time = other.time;
        locationDescribe = other.locationDescribe;
        poiList = other.poiList == null ? null : new ArrayList<>(other.poiList);
    }

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getAddrStr() { return addrStr; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getLocationDescribe() { return locationDescribe; }
    public void setLocationDescribe(String locationDescribe) { this.locationDescribe = locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
    public void setPoiList(List<Poi> poiList) { this.poiList = poiList; }

    /**
     * Sets the address parts at once (the SDK takes them as one address object); the full address
     * string is built from them as the SDK builds it.
     */
    public void setAddress(String province, String city, String cityCode, String district, String street,
                           String streetNumber) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, street, streetNumber}) {
            if (part != null && (sb.indexOf(part) < 0)) {
                sb.append(part);
            }
        }
        addrStr = sb.length() == 0 ? null : sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(locType);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeString(province);
        out.writeString(city);
        out.writeString(cityCode);
        out.writeString(district);
        out.writeString(street);
        out.writeString(streetNumber);
        out.writeString(addrStr);
        out.writeString(time);
        out.writeString(locationDescribe);
        out.writeInt(poiList == null ? -1 : poiList.size());
        if (poiList != null) {
            for (Poi p : poiList) {
                out.writeString(p.getId());
                out.writeString(p.getName());
                out.writeDouble(p.getRank());
            }
        }
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation();
            l.locType = in.readInt();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.radius = in.readFloat();
            l.province = in.readString();
            l.city = in.readString();
            l.cityCode = in.readString();
            l.district = in.readString();
            l.street = in.readString();
            l.streetNumber = in.readString();
            l.addrStr = in.readString();
            l.time = in.readString();
            l.locationDescribe = in.readString();
            int n = in.readInt();
            if (n >= 0) {
                l.poiList = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.poiList.add(new Poi(in.readString(), in.readString(), in.readDouble()));
                }
            }
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };

    @Override
    public String toString() {
        return "BDLocation{" + locType + " " + latitude + "," + longitude + " " + addrStr + "}";
    }
}
