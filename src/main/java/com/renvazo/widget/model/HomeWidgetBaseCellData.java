/*
 * Holds the base state shared by home widget cells: a name, type, image, title, id, a first-init
 * flag, a badge name and an open map of extra values. It implements IBaseCellCheck with isDataNull
 * fixed to false.
 */
package com.renvazo.widget.model;

import java.util.Map;

public class HomeWidgetBaseCellData implements IBaseCellCheck{

    private String widgetName;
    private String widgetType;
    private String widgetImage;
    private String widgetTitle;
    private boolean isFirstInit;
    private String widgetId;
    /**
     * Public and never assigned in this class, so it is null until a caller sets a map.
     */
    public Map<String, Object> mapData;
    private String cpsBadgeName;


    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public String getWidgetImage() {
        return widgetImage;
    }

    public void setWidgetImage(String widgetImage) {
        this.widgetImage = widgetImage;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public void setWidgetTitle(String widgetTitle) {
        this.widgetTitle = widgetTitle;
    }

    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public boolean isDataNull() {
        return false;
    }

    /**
     * No setter exists and nothing here assigns cpsBadgeName, so it reads null unless it is set
     * outside these accessors.
     */
    public String getCpsBadgeName() {
        return cpsBadgeName;
    }
}
