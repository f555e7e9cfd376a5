package com.renvazo.search.data.protocol;

/**
 * Common fields of a search page widget: its name (the widget type key), id and spm.
 */
public class BaseWidget {
    public String name;
    public int id;
    public String spm;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getSpm() {
        return spm;
    }
}
