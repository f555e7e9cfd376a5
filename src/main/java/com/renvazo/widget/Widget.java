/*
 * Serializable bean for one widget of a layout. It carries an int type code, a sortId,
 * identifiers, default request parameters, an optional cell grid and a typed data payload T. It
 * only stores these values; nothing here sorts or interprets them.
 */
package com.renvazo.widget;

import com.renvazo.widget.layout.TableLayout;

import java.io.Serializable;
import java.util.Map;

/**
 * One widget of a page layout: its type code picks the view and the class of data (see
 * BaseWidgetTypeMapper / BaseCellDataTypeMapper); widgets are shown in sortId order.
 */
public class Widget<T> implements Serializable {
    /**
     * Serializing a widget writes data too, so the T object placed in it must itself be
     * Serializable, or writeObject fails with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private int widgetId;
    private int type;
    private int sortId;
    private String name;
    private String title;
    private boolean preview;
    private String dataFeederId;
    /**
     * Stays null until set; the map is kept as passed, not copied.
     */
    private Map<String, String> defaultParams;
    /**
     * A row x column TableLayout for the widget's cells, separate from the page-level Layout whose
     * list holds this widget.
     */
    private TableLayout layout;
    private T data;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getDataFeederId() {
        return dataFeederId;
    }

    public void setDataFeederId(String dataFeederId) {
        this.dataFeederId = dataFeederId;
    }

    public Map<String, String> getDefaultParams() {
        return defaultParams;
    }

    public void setDefaultParams(Map<String, String> defaultParams) {
        this.defaultParams = defaultParams;
    }

    /** The grid the widget's cells are laid out in, when the server gives one. */
    public TableLayout getLayout() {
        return layout;
    }

    public void setLayout(TableLayout layout) {
        this.layout = layout;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
