/*
 * Caches a whole city catalogue, made of hot cities plus cities grouped by province, as one JSON
 * string in the default MMKV store, and answers name-to-code and code-to-name lookups from it.
 * saveAllCityData writes the string. Every lookup re-reads and re-parses it through
 * getAllCityData, so a missing or unparsable entry makes the lookup return "". Hot cities are
 * searched before the province lists, so a match there wins. A separate area id is held only in
 * memory as a static string.
 */
package com.renvazo.address.settings;

import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.data.protocol.CityEntity;
import com.renvazo.address.data.protocol.ProvincesEntity;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class CitySettings {

    private static final String KEY_ALL_CITY_DATA = "KEY_ALL_CITY_DATA";
    /**
     * Held in memory only and never persisted; null until one of the setters runs.
     */
    private static String areaId;
    private static MMKV defaultMMKV = MMKV.defaultMMKV();

    public static void saveAllCityData(AllCityData allCityData) {
        if (allCityData == null) {
            // A null catalogue stores an empty string instead of removing the key, and
            // getAllCityData reads that back as "no data".
            putString(KEY_ALL_CITY_DATA, "");
        } else {
            String allCityDataJson = StringUtil.toJson(allCityData);
            putString(KEY_ALL_CITY_DATA, allCityDataJson);
        }
    }

    private static void putString(String key, String value) {
        defaultMMKV.encode(key, value);
    }

    /**
     * Parses the stored JSON on every call; returns null for an empty string, or when Gson throws,
     * after logging the message.
     */
    private static AllCityData getAllCityData() {
        String allCityDataJson = getString(KEY_ALL_CITY_DATA);
        if (StringUtil.isEmpty(allCityDataJson)) {
            return null;
        }
        try {
            return new Gson().fromJson(allCityDataJson, AllCityData.class);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    private static String getString(String key) {
        // An absent key yields "", which callers treat the same as a cleared entry.
        return defaultMMKV.decodeString(key, "");
    }

    /**
     * A stored city matches when the trimmed input starts with its name, so an input of "Hangzhou
     * City" matches a stored "Hangzhou". A null or empty stored name becomes "", which every input
     * starts with, so such an entry matches any input and its code is returned.
     */
    public static String getCityCodeByCityName(String cityName) {
        if (StringUtil.isEmpty(cityName)) {
            return "";
        }
        AllCityData allCityData = getAllCityData();
        if (allCityData == null) {
            return "";
        }
        cityName = cityName.trim();
        List<CityEntity> hotCities = allCityData.getHotCities();
        if (hotCities != null && !hotCities.isEmpty()) {
            for (CityEntity cityEntity : hotCities) {
                String city = cityEntity.getCity();
                city = EmptyUtils.isEmpty(city) ? "" : city;
                if (cityName.contains(city) && cityName.startsWith(city)) {
                    return cityEntity.getCode();
                }
            }
        }
        // Provinces are reached only when no hot city matched; a province whose city list is null
        // or empty is skipped.
        List<ProvincesEntity> provinces = allCityData.getProvinces();
        if (provinces != null && !provinces.isEmpty()) {
            for (ProvincesEntity provincesEntity : provinces) {
                List<CityEntity> cities = provincesEntity.getCities();
                if (cities == null || cities.isEmpty()) {
                    continue;
                }
                for (CityEntity cityEntity : cities) {
                    String city = cityEntity.getCity();
                    city = EmptyUtils.isEmpty(city) ? "" : city;
                    if (cityName.contains(city) && cityName.startsWith(city)) {
                        return cityEntity.getCode();
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Uses an exact, case-sensitive match on the trimmed code; an entry whose code is null never
     * matches because equals returns false.
     */
    public static String getCityNameByCityCode(String cityCode) {
        if (StringUtil.isEmpty(cityCode)) {
            return "";
        }
        AllCityData allCityData = getAllCityData();
        if (allCityData == null) {
            return "";
        }
        cityCode = cityCode.trim();
        List<CityEntity> hotCities = allCityData.getHotCities();
        if (hotCities != null && !hotCities.isEmpty()) {
            for (CityEntity cityEntity : hotCities) {
                if (cityCode.equals(cityEntity.getCode())) {
                    return cityEntity.getCity();
                }
            }
        }
        List<ProvincesEntity> provinces = allCityData.getProvinces();
        if (provinces != null && !provinces.isEmpty()) {
            for (ProvincesEntity provincesEntity : provinces) {
                List<CityEntity> cities = provincesEntity.getCities();
                if (cities == null || cities.isEmpty()) {
                    continue;
                }
                for (CityEntity cityEntity : cities) {
                    if (cityCode.equals(cityEntity.getCode())) {
                        return cityEntity.getCity();
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    public static String getAreaId() {
        return areaId;
    }

    public static void setAreaId(String areaId) {
        CitySettings.areaId = areaId;
    }

    public static void setAreaId(Integer[] areaId) {
        // Joins the elements with commas, so {3, 7} becomes "3,7" and an empty array becomes "".
        CitySettings.areaId = TextUtils.join(",", areaId);
    }
}
