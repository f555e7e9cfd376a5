/*
 * A plain holder pairing a city's name and code with its list of CityPage entries.
 */
package com.renvazo.address.model;

import cn.cyrilin.base.domain.CityPage;

import java.util.List;

public class City {
    public String cityName;
    public String cityCode;
    public List<CityPage> contents;
}
