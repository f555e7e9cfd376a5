/*
 * Holds one search-type entry (name, request value, icon and colour settings) and prints itself as
 * JSON.
 */
package com.renvazo.base.search.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class SearchTypeModel implements Serializable{
    public String name;//文字
    public String value;//传给接口id
    public String img_type;//图片，文字    circle--圆形，square--方形
    public String img_url;//图标地址
    public String collect_event_url;//图标收集事件
    public int background_highlighted;//高亮颜色值
    public int background_normal;//flase颜色值

    @Override
    public String toString() {
        // Creates a fresh Gson on each call; Gson leaves out null fields by default.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
