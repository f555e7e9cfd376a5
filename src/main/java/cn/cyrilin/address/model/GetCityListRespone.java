package cn.cyrilin.address.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * Reply of "/guide/widgets/getCityList" read by the older screens: the open cities.
 */
public class GetCityListRespone extends BaseResponseV3 {
    public List<City> data;

    /** The reply as JSON, the form the older screens cache and parse back. */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
