/*
 * Holds process-wide location state in public static fields: the current city code and name, a
 * reverse-geocode address component, and per-key POI flags. It also wraps the city lookups.
 * Name-to-code goes to the CitySettings catalogue, while code lookups and the service-range check
 * scan the service city list from SettingsCity. No method here assigns the static fields; callers
 * set them directly.
 */
package com.renvazo.address.utils;

import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.data.protocol.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityUtils {

    /**
     * When this map is null or empty, isPoiEnable reports every key as disabled.
     */
    public static Map<String, Boolean> poiEnableMap;
    /**
     * 当前城市CODE
     */
    public static String cityCode;
    /**
     * 当前城市NAME
     */
    public static String cityName;
    /**
     * 当前城市地址信息
     */
    public static ReverseGeoCodeResult.AddressComponent addressDetail;

    //当前poi支持
    public static boolean isPoiEnable(String key) {
        if (key == null) return false;
        if (EmptyUtils.isEmpty(poiEnableMap)) return false;
        Boolean enable = poiEnableMap.get(key);
        // A missing key and a stored null value both count as disabled.
        if (enable == null) return false;
        return enable.booleanValue();
    }

    /** The code of the city of that name ("" when none): the cached city list's lookup. */
    public static String getRegionCodeByCity(String cityName) {
        return com.renvazo.address.settings.CitySettings.getCityCodeByCityName(cityName);
    }

    /** The name of the service city with that code ("" when none or no list is cached). */
    public static String getCityByCode(String cityCode) {
        City city = getCityObjByCode(cityCode);
        return city == null || city.getCityName() == null ? "" : city.getCityName();
    }

    /** The cached service cities, a new list each call (empty when none is cached). */
    public static List<City> getCityList() {
        List<City> cityList = SettingsCity.getCityList();
        return cityList == null ? new ArrayList<City>() : new ArrayList<City>(cityList);
    }

    /**
     * Scans the list and takes the first city whose code has the same content as cityCode. Returns
     * null when the list is null or empty or nothing matches. A null cityCode, or a city with a
     * null code, throws inside the loop, and that exception is caught and logged, so it also ends
     * in null.
     */
    public static City getCityObjByCode(String cityCode) {
        City targetCity = null;
        try {
            List<City> cityList = SettingsCity.getCityList();
            if (cityList == null || cityList.isEmpty()) return null;
            for (City city : cityList) {
                if (city.getCityCode().contentEquals(cityCode)) {
                    targetCity = city;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return targetCity;
    }

    /**
     * 如果定位的城市在服务的城市范围内, 那么返回true, 否则返回false
     * 读取城市列表出错时返回true
     *
     * @param cityCode 定位的城市code
     */
    public static boolean isInServiceRange(String cityCode) {
        if (TextUtils.isEmpty(cityCode)) {
            return false;
        }
        boolean serviced = false;
        try {
            List<City> cityList = SettingsCity.getCityList();
            // A null or empty list counts as out of range; only an exception thrown while reading
            // or comparing gives true.
            if (cityList == null || cityList.isEmpty()) return false;
            for (City city : cityList) {
                if (city.getCityCode().contentEquals(cityCode)) {
                    serviced = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            // A thrown exception, for example from a city whose code is null, is treated as in
            // range.
            return true;
        }
        return serviced;
    }
}
