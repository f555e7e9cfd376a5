/*
 * Persists two things as Gson JSON in the inherited Settings store, each under its own key: the
 * city list and the user's default address. It also reads them back. The city-page lookup joins
 * the stored list with the current city code from Settings, so no page is found until saveCityList
 * has stored data. Every reader returns null rather than throwing when nothing usable is stored.
 */
package com.renvazo.address;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.address.data.protocol.City;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.model.CityPage;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 城市信息配置
 */

public class SettingsCity extends Settings {
    public static final String KEY_CITY_INFO_LIST = "city_info_list";


    /**
     * 获取分类页
     * pageType:2 的数据
     */
    public static CityPage getCategoryCityPage() {
        return getCategoryCityPage(2);
    }

    /**
     * 获取首页
     * pageType:1 的数据
     */
    public static CityPage getHomeCityPage() {
        return getCategoryCityPage(1);
    }

    /**
     * 按照类型获取当前城市的页面数据
     *
     * @param pageType 页面类型
     */
    public static CityPage getCategoryCityPage(int pageType) {
        // Stays null in three cases: the list is missing or empty, no city has the current code,
        // or the matching city has no page of this type.
        CityPage cityPage = null;
        String cityCode = getCurrentCityCode();
        List<City> cityList = getCityList();
        if (cityList != null && !cityList.isEmpty()) {
            for (City city : cityList) {
                // The code match ignores case. The outer loop does not stop at a match, so if
                // several entries carry the same code, the last one holding a page of this type
                // wins.
                if (city.getCityCode().equalsIgnoreCase(cityCode)) {
                    List<CityPage> cityPages = city.getContents();
                    for (CityPage cityPage1 : cityPages) {
                        if (cityPage1.pageType == pageType) {
                            cityPage = cityPage1;
                            break;
                        }
                    }
                }
            }
        }
        return cityPage;
    }

    /**
     * 保存城市列表
     *
     * @param list 城市列表，为空时清除
     */
    public static void saveCityList(List<City> list) {
        // Clearing on an empty list means getCityList later returns null, not an empty list.
        if (list == null || list.isEmpty()) {
            clear(KEY_CITY_INFO_LIST);
        } else {
            Gson gson = new Gson();
            String value = gson.toJson(list);
            saveString(KEY_CITY_INFO_LIST, value);
        }
    }

    /**
     * 获取城市列表
     */
    public static List<City> getCityList() {
        String value = getString(KEY_CITY_INFO_LIST);
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<City>>() {
            }.getType();
            List<City> list = gson.fromJson(value,
                    type);
            return list;
        } catch (Exception e) {
            // Malformed JSON gives null, the same answer as when nothing is stored.
            return null;
        }
    }

    private static final String DEFAULT_ADDRESS = "_default_address";

    /**
     * 保存默认地址
     *
     * @param address 默认地址，为空时保存空串
     */
    public static void saveDefaultAddress(Address address) {
        if (address != null) {
            saveString(DEFAULT_ADDRESS, new Gson().toJson(address));
        } else {
            // An empty string makes getDefaultAddress return null, because it only parses
            // non-empty data.
            saveString(DEFAULT_ADDRESS, "");
        }
    }


    public static Address getDefaultAddress() {
        String cacheData = getString(DEFAULT_ADDRESS);
        if (StringUtil.isNotEmpty(cacheData)) {
            return new Gson().fromJson(cacheData, Address.class);
        }
        return null;
    }

}
