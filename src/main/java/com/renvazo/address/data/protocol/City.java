/*
 * Holds one city's code, name, list of CityPage contents and a coordinate pair, and can be
 * serialized. The setters store coordinates exactly as given. getLatitude and getLongitude divide
 * the stored value by 1E6, while the E6 getters return it unchanged, so the setters expect values
 * in millionths of a degree.
 */
package com.renvazo.address.data.protocol;

import com.renvazo.base.model.CityPage;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable{

    private String cityCode;
    private String cityName;
    private List<CityPage> contents;

    /**
     * 纬度
     */
    private double latitude;
    
    /**
     * 经度
     */
    private double longitude;


    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<CityPage> getContents() {
        return contents;
    }

    public void setContents(List<CityPage> contents) {
        this.contents = contents;
    }

    /**
     * Example: a stored latitude of 39915000 returns 39.915. Passing plain degrees to the setter
     * would make this getter return a value a million times too small.
     */
    public double getLatitude() {
        return latitude / 1E6;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude / 1E6;
    }
    
    public double getLongitudeE6() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitudeE6() {
        return latitude;
    }
}
