/*
 * A province name with its first letter and the cities belonging to it.
 */
package com.renvazo.profile.data.protocol;

import java.util.List;

/**
 * Desc: 省份信息
 */

public class ProfileInfoProvince {
    public String province;
    public String firstLetter;
    public List<ProfileInfoCity> cities;

    /**
     * 是否为直辖市
     * @return 是否为直辖市
     */
    public boolean isDirectCity() {
        // Requires cities to be non-null and the first city's name to be non-null. It returns true
        // only for a one-city list whose name matches the province ignoring case, so province
        // "Beijing" with cities ["beijing"] gives true.
        return cities.size() == 1 && cities.get(0).city.equalsIgnoreCase(province);
    }
}
