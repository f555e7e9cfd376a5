/*
 * Serializable holder for an artisan's profile, ratings and review counts, with public fields
 * named in snake_case. toString renders the whole object, including the nested store, as JSON
 * through Gson.
 */
package com.renvazo.artisan.model;

import com.google.gson.Gson;
import com.renvazo.base.address.model.ShopAddressEntity;

import java.io.Serializable;

/**
 * 工匠详情
 */
public class ArtisanDetailObject implements Serializable {

    public String avatar;
    public boolean is_q;
    public boolean is_s;
    public boolean is_v;
    public String name;
    public ShopAddressEntity store;
    public String desc;
    public double ave_price;
    public String im_user_id;
    public int im_user_type;
    public String artisan_id;
    public String artisan_level_value;
    public int artisan_level;
    public int artisan_glory;
    /**
     * Defaults to 1. Gson keeps this value when the JSON omits the field, since the class has an
     * implicit no-arg constructor.
     */
    public int artisan_type = 1;
    public String artisanTypeDesc;
    public String[] service_range;
    public double score_skill;
    public double score_communication;
    public double score_punctuality;
    public int star_type;
    public int star_rate;
    public int service_times;
    public int bad;
    public int normal;
    public int good;
    public int excited;
    public int reviews;
    public String satisfaction;

    @Override
    public String toString() {
        // A new Gson instance is built on every call.
        Gson gson = new Gson();

        return gson.toJson(this);
    }
}
