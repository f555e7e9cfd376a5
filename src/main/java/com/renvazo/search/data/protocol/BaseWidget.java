package com.renvazo.search.data.protocol;

/**
 * Common fields of a search page widget: its name (the widget type key), id, spm and version.
 */
public class BaseWidget {
    public String name;
    public int id;
    public String spm;
    public String version;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getSpm() {
        return spm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
