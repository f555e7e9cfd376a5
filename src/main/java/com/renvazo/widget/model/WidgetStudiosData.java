package com.renvazo.widget.model;

import java.util.Map;

/**
 * The search page's "Studios" widget: the extra query parameters (params) the studio search sends.
 */
public class WidgetStudiosData extends HomeWidgetBaseCellData {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
