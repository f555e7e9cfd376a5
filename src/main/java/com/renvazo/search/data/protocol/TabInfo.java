package com.renvazo.search.data.protocol;

/**
 * One search type tab: the label shown and the type (source name) it searches.
 */
public class TabInfo {
    private String name;
    private String type;

    public TabInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
