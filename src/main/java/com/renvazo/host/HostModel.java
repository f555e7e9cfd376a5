/*
 * Holds one host entry: a key, a title and a URL for each environment (dev, pre, release).
 * fromJson builds it with optString, which gives an empty string for any absent field.
 */
package com.renvazo.host;

import org.json.JSONObject;

class HostModel {
    public String key;
    public String title;

    public String dev;
    public String pre;
    public String release;

    static HostModel fromJson(JSONObject json) {
        HostModel model = new HostModel();
        model.key = json.optString("key");
        model.title = json.optString("title");
        model.dev = json.optString("dev");
        model.pre = json.optString("pre");
        model.release = json.optString("release");
        return model;
    }

}
