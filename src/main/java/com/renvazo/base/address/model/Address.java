package com.renvazo.base.address.model;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.renvazo.address.settings.CitySettings;

import java.io.Serializable;

/**
 * A service address of the user, or a place picked on the map: the text address, the area it lies
 * in (location), coordinates in micro-degrees (degrees x 1e6), the city code, and the business
 * districts the server maps it to.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    public String addressId;
    /** Street and house, as the user typed it. */
    public String address;
    /** The area or POI the address was picked from. */
    public String location;
    public long latitude;
    public long longitude;
    public boolean is_default;
    /** City code, e.g. 110100. */
    public String city;
    public String phone;
    public String buyerName = "";
    public String buyerMobile = "";
    public String serviceAddressType;
    public boolean available;
    /** Why the address can't be served, when it can't. */
    public String notLegalDes;
    public Integer[] businessDistrictIds;
    /** Name of the POI (area of interest) the address was picked from. */
    public String addressAoi;
    public String poiAddr;
    private String provinceName;
    /** Public as the older screens' address (cn.cyrilin.address.model.Address) sets and reads it. */
    public String cityName;
    private String townsName;
    private String cityDesc;
    /** Where the address came from on the address pages, e.g. "定位" for the located place. */
    public String type;
    /** When the address was saved or located (ms). */
    public long timestamp;
    /** For checkout: another served address to offer instead, and whether to show that tip. */
    public Address recommendAddress;
    public boolean recommendTips;
    /** For checkout: the address lacks its house details (the app asks for them before paying). */
    public boolean houseFlag;
    /** For in-shop service: the shop's address with its distance, as checkout shows it. */
    public String addressOnDistance;
    /** For in-shop service: the name of the shop chosen. */
    public String shopName;
    /** For in-shop service (the shop addresses the performance service answers): the shop's address and its distance. */
    public String reserveShopAddress;
    public String distance;

    public Address() {
    }

    public Address(String addressId, String location, String address, long latitude, long longitude,
                   boolean isDefault, String provinceName, String cityName, String townsName, String phone) {
        this.addressId = addressId;
        this.location = location;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.is_default = isDefault;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.townsName = townsName;
        this.phone = phone;
    }

    /**
     * "province city district [address]" of a POI, skipping the parts that are empty or repeated.
     */
    public static String getPoiAddress(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The place a location fix points at, as an address with no id yet; null without a fix. */
    public static Address BdLocationToAddress(BDLocation location) {
        if (location == null) {
            return null;
        }
        Address a = new Address();
        a.location = location.getAddrStr();
        a.address = "";
        a.latitude = (long) (location.getLatitude() * 1e6);
        a.longitude = (long) (location.getLongitude() * 1e6);
        a.provinceName = location.getProvince();
        a.cityName = location.getCity();
        a.townsName = location.getDistrict();
        a.city = CitySettings.getCityCodeByCityName(location.getCity());
        a.timestamp = System.currentTimeMillis();
        return a;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTownsName() {
        return townsName;
    }

    public void setTownsName(String townsName) {
        this.townsName = townsName;
    }

    public String getCityDesc() {
        return TextUtils.isEmpty(cityDesc) ? getCityName() : cityDesc;
    }

    public void setCityDesc(String cityDesc) {
        this.cityDesc = cityDesc;
    }

    /** The area followed by the street address, as shown in lists. */
    public String getDisplayAddress() {
        String loc = location == null ? "" : location;
        String addr = address == null ? "" : address;
        if (loc.length() == 0 || addr.startsWith(loc)) {
            return addr;
        }
        return addr.length() == 0 ? loc : loc + " " + addr;
    }

    /** The POI name when the address was picked from one, else the display address. */
    public String getDisplayAoiAddress() {
        return TextUtils.isEmpty(addressAoi) ? getDisplayAddress() : addressAoi;
    }

    /** The address as an order carries it: the area followed by the street address. */
    public String getOrderAddress() {
        return getDisplayAddress();
    }

    /** The address as the submit page shows it: the POI name and the street, else the display address. */
    public String getSubmitOrderDisplayAddress() {
        if (TextUtils.isEmpty(addressAoi)) {
            return getDisplayAddress();
        }
        String addr = address == null ? "" : address;
        return addr.startsWith(addressAoi) ? addr : addressAoi + " " + addr;
    }

    /** Served at the user's home (not in a shop). */
    public boolean isHome() {
        return TextUtils.isEmpty(serviceAddressType) || "home".equalsIgnoreCase(serviceAddressType);
    }

    public boolean isStoreSelf() {
        return "store_self".equals(serviceAddressType);
    }

    public boolean isStudio() {
        return "studio".equals(serviceAddressType) || "store".equalsIgnoreCase(serviceAddressType);
    }

    /** Same place: same id, or same text address and coordinates. */
    public boolean isSame(Address other) {
        if (other == null) {
            return false;
        }
        if (!TextUtils.isEmpty(addressId) && addressId.equals(other.addressId)) {
            return true;
        }
        return TextUtils.equals(address, other.address) && TextUtils.equals(location, other.location)
                && latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public int defaultBoolean2int() {
        return is_default ? 1 : 0;
    }
}
