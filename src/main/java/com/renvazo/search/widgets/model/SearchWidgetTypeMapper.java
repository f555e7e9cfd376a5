/*
 * Maps widget type strings from search data to the View class that renders each one, so callers
 * can pick a widget class from a type name. The table is filled once in a static block and only
 * read afterwards.
 */
package com.renvazo.search.widgets.model;

import android.view.View;

import androidx.annotation.Nullable;

import com.renvazo.search.widgets.search.SearchImageCategoryView;
import com.renvazo.search.widgets.search.SearchResultFilterView;
import com.renvazo.search.widgets.search.SearchTypeSwitchView;
import com.renvazo.search.widgets.search.SearchYimeiWikiTabView;

import java.util.HashMap;

public class SearchWidgetTypeMapper {
    /**
     * Keys are matched exactly and case-sensitively; there are four entries, and each maps to a
     * distinct view class.
     */
    static HashMap<String, Class<? extends View>> widgetTypeMaps = new HashMap<>();

    static {
        widgetTypeMaps.put("SearchTypeSwitch", SearchTypeSwitchView.class);//搜索tab列表
        widgetTypeMaps.put("Controls", SearchResultFilterView.class);//搜索结果过滤
        widgetTypeMaps.put("yimeibaikeTab", SearchYimeiWikiTabView.class);//医美百科
        widgetTypeMaps.put("ImageCategory", SearchImageCategoryView.class);//图片分类
    }

    @Nullable
    public static Class<? extends View> querySearchWidget(String widgetType) {
        if (widgetTypeMaps == null)
            return null;

        return widgetTypeMaps.get(widgetType);
    }

}
