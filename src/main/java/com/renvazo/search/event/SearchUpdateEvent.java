package com.renvazo.search.event;

import java.util.Map;

/**
 * Posted on the default EventBus to make the search result list react: either a named action
 * (key, e.g. "arrow_up_event" or "filter_scroll_top") or a typed search update carrying the
 * request parameters to search again with.
 */
public class SearchUpdateEvent {
    private String key = "";
    private int type;
    private Map<String, String> params;

    public SearchUpdateEvent(String key) {
        this.key = key == null ? "" : key;
    }

    public SearchUpdateEvent(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
