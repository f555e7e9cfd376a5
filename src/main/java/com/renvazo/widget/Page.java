/*
 * Plain serializable holder for one page: its numeric id, name, title and the Layout that carries
 * the widget list. It has no logic of its own. Serializing a page also writes its layout and,
 * through it, every widget and its data.
 */
package com.renvazo.widget;

import com.renvazo.widget.layout.Layout;

import java.io.Serializable;

/**
 * A page from the page service: its id and name, and the layout holding its widgets.
 */
public class Page implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pageId;
    private String name;
    private String title;
    private Layout layout;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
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

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}
