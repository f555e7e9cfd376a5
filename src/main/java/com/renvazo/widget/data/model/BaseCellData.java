package com.renvazo.widget.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a widget: its cells (contents) and the content id and type that the statistics
 * report for the widget as a whole.
 */
public class BaseCellData<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String backGroundImage;
    private List<T> contents;
    public String contentId;
    public String contentType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackGroundImage() {
        return backGroundImage;
    }

    public void setBackGroundImage(String backGroundImage) {
        this.backGroundImage = backGroundImage;
    }

    public List<T> getContents() {
        return contents;
    }

    public void setContents(List<T> contents) {
        this.contents = contents;
    }

    /** Where a tap on the widget as a whole (its title or "more") leads. */
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}
