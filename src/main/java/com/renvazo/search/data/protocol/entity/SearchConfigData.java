/*
 * Holds a search page configuration: mode, version and spm strings plus an ordered list of
 * SearchWidgetLayout entries, and reports whether that list has anything to show.
 */
package com.renvazo.search.data.protocol.entity;

import java.io.Serializable;
import java.util.List;

public class SearchConfigData implements Serializable {


    private String mode;
    private String version;

    private List<SearchWidgetLayout> widgets;

    private String spm;


    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * True both when widgets is null and when it is an empty list, so callers can rely on this
     * before iterating getWidgets.
     */
    public boolean isEmpty() {
        return getWidgets() == null || getWidgets().isEmpty();
    }


    public List<SearchWidgetLayout> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<SearchWidgetLayout> widgets) {
        this.widgets = widgets;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }
}
