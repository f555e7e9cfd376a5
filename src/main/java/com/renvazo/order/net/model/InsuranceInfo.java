/*
 * Response carrying a list of insured-person entries; toString renders only that list as JSON
 * through Gson.
 */
package com.renvazo.order.net.model;

import cn.cyrilin.net.model.BaseResponse;

import com.google.gson.Gson;

import java.util.List;

public class InsuranceInfo extends BaseResponse {
    public List<InsuranceModel> data;

    @Override
    public String toString() {
        Gson g = new Gson();
        return g.toJson(data);
    }
}
