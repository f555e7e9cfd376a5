/*
 * Holds a layout's ordered list of HomePageWidget entries typed by T, and reports whether the
 * first named widget is an image link.
 */
package com.renvazo.search.data.protocol.entity;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.widget.model.HomePageWidget;

import java.util.List;

public class SearchWidgetLayoutData<T> {

    private List<HomePageWidget<T>> widgets;

    public List<HomePageWidget<T>> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<HomePageWidget<T>> widgets) {
        this.widgets = widgets;
    }

    /**
     * Only the first widget whose name StringUtil reports non-empty decides: ImageLink gives true,
     * while Controls, SearchTypeSwitch or any other name gives false. E.g. [unnamed, ImageLink] is
     * true, but [Controls, ImageLink] is false.
     */
    public boolean isImagesNotEmpty() {
        if (widgets == null || widgets.isEmpty()) {
            return false;
        }
        for (HomePageWidget<T> widget : widgets) {
            if (StringUtil.isEmpty(widget.name)) {
                continue;
            }

            String name = widget.name;
            switch (name) {
                case "SearchTypeSwitch":
                    return false;
                case "ImageLink":
                case "Controls":
                    return name.equals("ImageLink");
                default:
                    return false;
            }
        }
        return false;
    }

}
