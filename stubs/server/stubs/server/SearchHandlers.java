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
 * a search type (product, studio, artisan), in seed order. Asked with a keyword ("query"), each
 * tab's link carries the keyword, so the tab's page searches the keyword within its category.</li>
 * <li>{@code home_shops} (the home part's shops): the store recommended above the results of a
 * keyword, the first whose name holds it.</li>
 * </ul>
 */
public final class SearchHandlers {
    private SearchHandlers() {
    }

    public static void register(Router r) {
        // SearchRepository.searchConfig (raw {success, data}): the result page of the search type
        // "type", whose one "Categorys" widget holds the tabs.
        r.get("/api/magic/v2/pages/list", SearchHandlers::resultPage);
        // SearchRepository.loadRecommendStore (raw {success, data: {type, data: JSON text}}): the
        // shop whose name holds the keyword (type 2, a studio), or no data when none does.
        r.post("/search/recommendStore", SearchHandlers::recommendStore);
    }

    private static Object recommendStore(Request req) {
        String query = req.param("query", "").trim();
        if (!query.isEmpty()) {
            for (Map<String, Object> shop : req.store().list("home_shops")) {
                Object name = shop.getOrDefault("shopName", shop.get("name"));
                if (name != null && String.valueOf(name).contains(query)) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("type", 2);
                    out.put("data", Json.write(shop));
                    return Wrap.resp(out);
                }
            }
        }
        return Wrap.resp(null);
    }

    /** The tab's link with the keyword put into its jsonData's data (the tab page's params). */
    private static Object withQuery(Object openUrl, String query) {
        if (openUrl == null || query.isEmpty()) {
            return openUrl;
        }
        return String.valueOf(openUrl).replace("\"data\":{", "\"data\":{\"query\":" + Json.write(query) + ",");
    }

    private static Object resultPage(Request req) {
        String type = req.param("type", "product");
        List<Object> contents = new ArrayList<>();
        for (Map<String, Object> t : req.store().find("search_tabs", "type", type)) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("categoryName", t.get("categoryName"));
            c.put("openUrl", withQuery(t.get("openUrl"), req.param("query", "").trim()));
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
        // The result list's layout of the type (what SearchResultPresenter.getCurrentConfigWidget
        // looks up): its list widget, a product list in two columns.
        String[] layout = "studio".equals(type) ? new String[]{"StudioLayout", "Studios"}
                : "artisan".equals(type) ? new String[]{"ArtisanLayout", "Artisans"}
                : new String[]{"ProductLayout", "Products"};
        Map<String, Object> listData = new LinkedHashMap<>();
        listData.put("des", "SearchResult");
        listData.put("layout", "1x2");
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("name", layout[1]);
        list.put("spm", "b-list." + type + ".result.$");
        list.put("data", listData);
        Map<String, Object> resultData = new LinkedHashMap<>();
        resultData.put("widgets", java.util.Collections.singletonList(list));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("name", layout[0]);
        result.put("spm", "b-list." + type);
        result.put("data", resultData);
        Map<String, Object> pageData = new LinkedHashMap<>();
        pageData.put("name", "search-" + type);
        pageData.put("version", "1");
        pageData.put("widgets", pageWidgets);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("name", "search-" + type);
        page.put("data", pageData);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("widgets", java.util.Arrays.asList(page, result));
        return Wrap.resp(out);
    }
}
