package cn.cyrilin.address.model;

import java.util.List;

/**
 * An open city of the older city list: its code, its name and the pages configured for it.
 */
public class City {
    public String cityName;
    public String cityCode;
    public List<CityPage> contents;
}
