/*
 * Serializable base for a page layout: a name, a type string, and the list of widgets in the order
 * the list holds them. LinearLayout and TableLayout extend it, each declaring its own type
 * constant. The raw Widget type leaves each widget's data untyped here.
 */
package com.renvazo.widget.layout;

import com.renvazo.widget.Widget;

import java.io.Serializable;
import java.util.List;

/**
 * A page's layout: its kind (type, e.g. LinearLayout or TableLayout) and its widgets.
 */
public class Layout implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private List<Widget> widgets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }
}
