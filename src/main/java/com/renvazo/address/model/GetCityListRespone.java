package com.renvazo.address.model;

import com.google.gson.Gson;
import com.renvazo.address.data.protocol.City;
import com.renvazo.net.model.BaseResponseV3;

import java.util.List;

public class GetCityListRespone extends BaseResponseV3 {
    public List<City> data;
    @Override
    public String toString() {
        // Serializes the whole response with a fresh Gson, so the log text follows the field
        // names, including the inherited ones.
        return new Gson().toJson(this);
    }
}
