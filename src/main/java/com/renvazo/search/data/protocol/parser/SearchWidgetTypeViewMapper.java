/*
 * Resolves a widget name to the Gson Type its JSON should be bound to, each a HomePageWidget
 * parameterised with its data class. getWidgetDataType checks the local search table first and
 * otherwise defers to the shared WidgetTypeViewMapper, so a name listed here takes precedence over
 * any mapping there.
 */
package com.renvazo.search.data.protocol.parser;

import com.google.gson.reflect.TypeToken;
import com.renvazo.magic.WidgetTypeViewMapper;
import com.renvazo.magic.product.model.ProductDetailAssistantData;
import com.renvazo.search.data.protocol.entity.SearchControlWidgetData;
import com.renvazo.search.data.protocol.entity.SearchInputData;
import com.renvazo.search.data.protocol.entity.SearchTypeSwitchData;
import com.renvazo.search.data.protocol.entity.SearchYimeiWikiData;
import com.renvazo.search.data.protocol.entity.ServiceAddressData;
import com.renvazo.widget.model.HomePageWidget;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchWidgetTypeViewMapper {
    /**
     * Filled once by the anonymous HashMap subclass's instance initializer when the class loads;
     * each TypeToken subclass keeps the generic argument that a plain class literal would lose to
     * erasure. ImageCategory and Controls both map to SearchControlWidgetData.
     */
    static HashMap<String, Type> widgetDataTypeMaps = new HashMap<String, Type>() {
        {
            put(SearchWidgetMapKey.WIDGET_KEY_SearchImageCategory, new TypeToken<HomePageWidget<SearchControlWidgetData>>() {
            }.getType());
            put(SearchWidgetMapKey.WIDGET_KEY_SEARCH_INPUT, new TypeToken<HomePageWidget<SearchInputData>>() {
            }.getType());
            put(SearchWidgetMapKey.WIDGET_KEY_SEARCH_TYPE_SWITCH, new TypeToken<HomePageWidget<SearchTypeSwitchData>>() {
            }.getType());
            put(SearchWidgetMapKey.WIDGET_KEY_CONTROLS, new TypeToken<HomePageWidget<SearchControlWidgetData>>() {
            }.getType());
            put(SearchWidgetMapKey.WIDGET_KEY_SERVICE_ADDRESS, new TypeToken<HomePageWidget<ServiceAddressData>>() {
            }.getType());
            put("Consulter", new TypeToken<HomePageWidget<ProductDetailAssistantData>>() {
            }.getType());
            put(SearchWidgetMapKey.WIDGET_KEY_SearchYimeiWikiTab,new TypeToken<HomePageWidget<SearchYimeiWikiData>>() {
            }.getType());


        }
    };

    public static Type getWidgetDataType(String name) {
        Type type = widgetDataTypeMaps.get(name);
        // Null only means the name is absent, since no entry stores a null value.
        if (type != null) {
            return type;
        }
        return WidgetTypeViewMapper.getWidgetDataType(name);
    }


}
