/*
 * Answers questions about one search layout by scanning the widget names in its
 * SearchWidgetLayoutData: whether product, wiki, artisan or studio entries exist, which product
 * layout applies, whether header or tab content is present, and which control widgets to show.
 * Most queries treat a missing layout or widget list as nothing found, though hasList answers
 * true. The control list and the header and tab flags are memoized in fields that setData does not
 * reset, so data must be set before those queries first run.
 */
package com.renvazo.search.data.protocol.entity;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.magic.WidgetTypeViewMapper;
import com.renvazo.search.data.protocol.BaseWidget;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchWidgetLayout extends BaseWidget {

    private SearchWidgetLayoutData data;

    public SearchWidgetLayoutData getData() {
        return data;
    }

    /**
     * True at the first non-null widget named Products in any letter case; unlike getProductLayout
     * and hasList, the widget's data is not inspected.
     */
    public boolean isProductWidget() {
        if (getData() == null) {
            return false;
        }
        if (getData().getWidgets() == null) {
            return false;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        for (HomePageWidget<Object> widget : widgets) {

            if (widget != null && !StringUtil.isEmpty(widget.name)) {
                if ("Products".equalsIgnoreCase(widget.name)) {
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * Same scan as isProductWidget, but matching the name yimeibaikeTab, again ignoring case.
     */
    public boolean isContainWiki() {
        if (getData() == null) {
            return false;
        }
        if (getData().getWidgets() == null) {
            return false;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        for (HomePageWidget<Object> widget : widgets) {

            if (widget != null && !StringUtil.isEmpty(widget.name)) {
                if ("yimeibaikeTab".equalsIgnoreCase(widget.name)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns the layout of the first Products widget whose data is a HomeWidgetMultiProductsData
     * with des equal to SearchResult ignoring case; Products widgets with other data are passed
     * over, and the empty string is returned when nothing matches.
     */
    public String getProductLayout() {
        if (getData() == null) {
            return "";
        }
        if (getData().getWidgets() == null) {
            return "";
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        for (HomePageWidget<Object> widget : widgets) {

            if (widget != null && !StringUtil.isEmpty(widget.name)) {
                if ("Products".equalsIgnoreCase(widget.name)) {

                    if (widget.data == null) {
                        continue;
                    }
                    if (widget.data instanceof HomeWidgetMultiProductsData) {
                        HomeWidgetMultiProductsData multiProductsData = (HomeWidgetMultiProductsData) widget.data;
                        if (multiProductsData != null && "SearchResult".equalsIgnoreCase(multiProductsData.des)) {
                            return multiProductsData.layout;
                        }
                    }

                }
            }

        }
        return "";
    }

    /**
     * Missing data or a null widget list counts as having a list. Otherwise the first Products
     * widget with SearchResult data, matched as in getProductLayout, or the first widget named
     * Artisans or Studios returns true; false if none appear.
     */
    public boolean hasList() {
        if (getData() == null) {
            return true;
        }
        if (getData().getWidgets() == null) {
            return true;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        for (HomePageWidget<Object> widget : widgets) {

            if (widget != null && !StringUtil.isEmpty(widget.name)) {

                String name = widget.name;

                if ("Products".equalsIgnoreCase(name)) {
                    if (widget.data == null) {
                        continue;
                    }
                    if (widget.data instanceof HomeWidgetMultiProductsData) {
                        HomeWidgetMultiProductsData multiProductsData = (HomeWidgetMultiProductsData) widget.data;
                        if (multiProductsData != null && "SearchResult".equalsIgnoreCase(multiProductsData.des)) {
                            return true;
                        }
                    }
                }

                // These names are compared case-sensitively, so artisans written in lower case
                // does not count.
                if ("Artisans".equals(name)) {
                    return true;
                }

                if ("Studios".equals(name)) {
                    return true;
                }

            }
        }
        return false;
    }

    public void setData(SearchWidgetLayoutData data) {
        this.data = data;
    }

    /**
     * False when no data is set; both header checks try this before scanning names.
     */
    public boolean isBannersNotEmpty() {
        return data != null && data.isImagesNotEmpty();
    }

    /**
     * Cache for getControlData: null means not yet built; once built, the same list, possibly
     * empty, is returned.
     */
    private List<ControlWidgetDataWidget> mControlWidgetDataWidgets;

    /**
     * The null and empty checks run before the cache, so they can return null even after a list
     * was cached. Otherwise it builds, once, a list of the inner widgets of the first
     * SearchControlWidgetData with a non-empty list, skipping control data with null or empty
     * lists and any other data type.
     */
    public List<ControlWidgetDataWidget> getControlData() {
        if (getData() == null) {
            return null;
        }
        if (getData().getWidgets() == null) {
            return null;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        if (widgets == null || widgets.isEmpty()) {
            return null;
        }
        if (mControlWidgetDataWidgets != null) {
            return mControlWidgetDataWidgets;
        }
        mControlWidgetDataWidgets = new ArrayList<>();
        for (HomePageWidget<Object> widget : widgets) {
            if (widget.data == null) {
                continue;
            }
            if (widget.data instanceof SearchControlWidgetData) {
                SearchControlWidgetData controlWidgetData = (SearchControlWidgetData) widget.data;
                if (controlWidgetData == null || controlWidgetData.getWidgets() == null || controlWidgetData.getWidgets().isEmpty()) {
                    continue;
                }
                // Copies the entries into the cache, and the break means at most one control
                // widget contributes.
                mControlWidgetDataWidgets.addAll(controlWidgetData.getWidgets());
                break;
            }
        }
        return mControlWidgetDataWidgets;
    }

    /**
     * Tri-state cache for isHeaderNotEmpty: -1 not computed, 1 true, 0 false.
     */
    private int mCurrentHeaderNotEmpty = -1;

    /**
     * Runs isHeaderNotEmptyCheck once; a false caused by missing data is cached too, so data set
     * later is not seen.
     */
    public boolean isHeaderNotEmpty() {
        if (mCurrentHeaderNotEmpty != -1) {
            return mCurrentHeaderNotEmpty == 1;
        }
        mCurrentHeaderNotEmpty = isHeaderNotEmptyCheck() ? 1 : 0;
        return mCurrentHeaderNotEmpty == 1;
    }


    /**
     * True when banners show, or when the first deciding name in order is Controls,
     * SearchTypeSwitch or a name registered in WidgetTypeViewMapper.widgetDataTypeMaps.
     * SearchInput and ServiceAddress continue before the map lookup, so they never count even if
     * registered; e.g. [SearchInput, Controls] returns true at Controls. Names are matched
     * case-sensitively by the String switch.
     */
    public boolean isHeaderNotEmptyCheck() {
        if (getData() == null) {
            return false;
        }
        if (getData().getWidgets() == null) {
            return false;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        if (widgets == null || widgets.isEmpty()) {
            return false;
        }

        if (isBannersNotEmpty()) {
            return true;
        }

        for (HomePageWidget<Object> widget : widgets) {
            if (StringUtil.isEmpty(widget.name)) {
                continue;
            }

            String name = widget.name;
            switch (name) {
                case "SearchInput":
                    continue;
                case "Controls":
                    return true;
                case "ServiceAddress":
                    continue;
                case "SearchTypeSwitch":
                    return true;
                default:
                    //是否注册了数据类型
                    Type beanClass = WidgetTypeViewMapper.widgetDataTypeMaps.get(widget.name);
                    if (beanClass != null) {
                        return true;
                    }
                    // An unregistered name only leaves the switch, and the loop moves on to the
                    // next widget.
                    break;
            }


        }
        return false;
    }

    /**
     * Like isHeaderNotEmptyCheck, but Controls and SearchTypeSwitch are skipped too, so only
     * banners or another registered name count; [SearchInput, Controls] gives false here. Nothing
     * is cached, so each call rescans.
     */
    public boolean isHeaderContentNotEmptyCheck() {
        if (getData() == null) {
            return false;
        }
        if (getData().getWidgets() == null) {
            return false;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        if (widgets == null || widgets.isEmpty()) {
            return false;
        }
        if (isBannersNotEmpty()) {
            return true;
        }
        for (HomePageWidget<Object> widget : widgets) {
            if (StringUtil.isEmpty(widget.name)) {
                continue;
            }

            String name = widget.name;
            switch (name) {
                case "SearchInput":
                case "Controls":
                case "ServiceAddress":
                case "SearchTypeSwitch":
                    continue;
                default:
                    //是否注册了数据类型
                    Type beanClass = WidgetTypeViewMapper.widgetDataTypeMaps.get(widget.name);
                    if (beanClass != null) {
                        return true;
                    }
                    break;
            }

        }
        return false;
    }

    private int mIsSearchTabShow = -1;

    /**
     * The null and empty checks run before the cache, so missing data returns false without
     * storing it, and a later call with data still computes.
     */
    public boolean isSearchTabShow() {
        if (getData() == null) {
            return false;
        }
        if (getData().getWidgets() == null) {
            return false;
        }
        List<HomePageWidget<Object>> widgets = getData().getWidgets();
        if (widgets == null || widgets.isEmpty()) {
            return false;
        }

        if (mIsSearchTabShow != -1) {
            return mIsSearchTabShow == 1;
        }

        // Set to 0 before scanning so the cache is filled even with no match; any Controls or
        // SearchTypeSwitch name anywhere in the list turns it to 1.
        mIsSearchTabShow = 0;

        for (HomePageWidget<Object> widget : widgets) {
            if (StringUtil.isEmpty(widget.name)) {
                continue;
            }

            String name = widget.name;
            switch (name) {
                case "SearchInput":
                case "ServiceAddress":
                    break;
                case "Controls":
                case "SearchTypeSwitch":
                    mIsSearchTabShow = 1;
                    break;
                default:
                    break;
            }
        }
        return mIsSearchTabShow == 1;


    }

}
