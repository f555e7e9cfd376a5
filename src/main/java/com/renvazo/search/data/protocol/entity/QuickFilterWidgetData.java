package com.renvazo.search.data.protocol.entity;

import com.renvazo.search.data.protocol.FilterOption;

import java.util.List;

/**
 * Data of a quick filter widget: the title shown, the request key, single or multiple choice and
 * the options.
 */
public class QuickFilterWidgetData {
    private String title;
    private String key;
    private boolean multiple;
    private List<FilterOption> options;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public List<FilterOption> getOptions() {
        return options;
    }
}
