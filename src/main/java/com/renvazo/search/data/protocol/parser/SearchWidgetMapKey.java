/*
 * String keys that SearchWidgetTypeViewMapper matches against a widget's resolved name to choose
 * its data type.
 */
package com.renvazo.search.data.protocol.parser;

public class SearchWidgetMapKey {
    public static final String WIDGET_KEY_SearchImageCategory = "ImageCategory";
    public static final String WIDGET_KEY_SEARCH_YIMEIBAIKE = "yimeibaike";
    public static final String WIDGET_KEY_SEARCH_TYPE_SWITCH = "SearchTypeSwitch";
    public static final String WIDGET_KEY_CONTROLS = "Controls";
    public static final String WIDGET_KEY_SEARCH_INPUT = "SearchInput";
    public static final String WIDGET_KEY_SERVICE_ADDRESS = "ServiceAddress";
    public static final String WIDGET_KEY_IMAGE_LINK = "ImageLink";
    /**
     * Only this tab key, not the plain yimeibaike key above, is registered in the mapper's local
     * table.
     */
    public static final String WIDGET_KEY_SearchYimeiWikiTab = "yimeibaikeTab";
}
