/*
 * Pairs a hot-city list with the full province list, and each province carries its own cities.
 */
package com.renvazo.profile.data.protocol;

import java.util.List;

public class ProfileInfoCityData {
    public List<ProfileInfoCity> hotCities;
    public List<ProfileInfoProvince> provinces;
}
