/*
 * Serializable description of one search type entry, with background, name, value, event URL and
 * image fields.
 */
package cn.cyrilin.search.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class SearchTypeModel implements Serializable {

    public int background_normal;
    public int background_highlighted;
    public String name;
    public String value;
    public String collect_event_url;
    public String img_type;
    public String img_url;

    @Override
    public String toString() {
        // Serializes this object to JSON with a new Gson instance on each call.
        return new Gson().toJson(this);
    }
}
