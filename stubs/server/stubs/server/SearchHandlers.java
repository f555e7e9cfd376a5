// Stand-in for the app's HTTP backend (local development only): the search result page's config.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the search result screens that ProductHandlers does not serve. Store collection:
 * <ul>
 * <li>{@code search_tabs}: {type, categoryName, openUrl}: the category tabs of the result page of
 * a search type (product, studio, artisan), in seed order.</li>
 * </ul>
 */
public final class SearchHandlers {
    private SearchHandlers() {
    }

    public static void register(Router r) {
        // SearchRepository.searchConfig (raw {success, data}): the result page of the search type
        // "type", whose one "Categorys" widget holds the tabs.
        r.get("/api/magic/v2/pages/list", SearchHandlers::resultPage);
    }

    private static Object resultPage(Request req) {
        String type = req.param("type", "product");
        List<Object> contents = new ArrayList<>();
        for (Map<String, Object> t : req.store().find("search_tabs", "type", type)) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("categoryName", t.get("categoryName"));
            c.put("openUrl", t.get("openUrl"));
            c.put("link", t.getOrDefault("link", ""));
            contents.add(c);
        }
        List<Object> pageWidgets = new ArrayList<>();
        if (!contents.isEmpty()) {
            Map<String, Object> tabsData = new LinkedHashMap<>();
            tabsData.put("widgetType", "Categorys");
            tabsData.put("widgetName", "Categorys");
            tabsData.put("contents", contents);
            Map<String, Object> tabs = new LinkedHashMap<>();
            tabs.put("id", 1);
            tabs.put("name", "Categorys");
            tabs.put("spm", "b-list." + type + ".tabs");
            tabs.put("version", "1");
            tabs.put("data", tabsData);
            Map<String, Object> widgetData = new LinkedHashMap<>();
            widgetData.put("widgetName", "Categorys");
            widgetData.put("widgetTitle", "");
            widgetData.put("widgetImage", "");
            widgetData.put("widgets", java.util.Collections.singletonList(tabs));
            Map<String, Object> categorys = new LinkedHashMap<>();
            categorys.put("id", 1);
            categorys.put("name", "Categorys");
            categorys.put("spm", "b-list." + type + ".tab.$");
            categorys.put("data", widgetData);
            pageWidgets.add(categorys);
        }
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("name", "search-" + type);
        pageData.put("version", "1");
        pageData.put("widgets", pageWidgets);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("name", "search-" + type);
        page.put("data", pageData);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("widgets", java.util.Collections.singletonList(page));
        return Wrap.resp(out);
    }
}
