package com.renvazo.search.data.protocol;

import cn.cyrilin.model.SortModel;
import com.renvazo.search.data.SearchOptionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one filter or sort control on a search result page: its key, title, widget kind,
 * category widgets, filter options and sort methods. The public fields carry view state such as
 * expansion, button styling, the selected option and filter, and the price bounds. getSortModels
 * flattens options and sortMethods into one list of SortModel for a sort picker. isSelectType
 * tells select-style widgets apart by name.
 */
public class ControlWidgetData {
    private String key;
    private String title;
    private String placeholder;
    private String widgetName;
    private List<SearchOptionData> widgets; //筛选的类目


    private List<FilterOption> options; // 筛选项排序
    private List<FilterOption> sortMethods; // 排序方式
    public boolean isExpand;
    public boolean isBtnStyle;
    public String spm;
    public String selectOption;
    public boolean multiple;

    public double minPrice;
    public double maxPrice;
    public double customMinPrice;
    public double customMaxPrice;
    public FilterOption selectFilter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public List<SearchOptionData> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<SearchOptionData> widgets) {
        this.widgets = widgets;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FilterOption> options) {
        this.options = options;
    }

    public List<SortModel> getSortModels(){
        // A new list is built on every call and is never null. It is empty when both lists are
        // null or empty.
        List<SortModel> models = new ArrayList<>();
        if (options != null && !options.isEmpty()) {
            // Options come first, then sort methods, in their own order. With options [A id "1"]
            // and sortMethods [B id "2"], the result is [A/"1", B/"2"].
            for (FilterOption item : options) {
                // getId turns a null or empty id into "", so no SortModel gets a null id from
                // here.
                SortModel model = new SortModel(item.getLabel(), item.getId());
                models.add(model);
            }
        }

        if (sortMethods != null&& !sortMethods.isEmpty()) {
            for (FilterOption item : sortMethods) {
                SortModel model = new SortModel(item.getLabel(), item.getId());
                models.add(model);
            }
        }

        return models;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FilterOption> getSortMethods() {
        return sortMethods;
    }

    public void setSortMethods(List<FilterOption> sortMethods) {
        this.sortMethods = sortMethods;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public boolean isSelectType() {
        // Comparison ignores case, and a null widgetName gives false.
        return "Select".equalsIgnoreCase(widgetName);
    }
}
