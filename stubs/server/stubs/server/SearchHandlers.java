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
 * <li>{@code collection_categories}: {category, name}: the category tabs of the product collection
 * screen; {@code collection_headers}: {from, title, subTitle, bgImage}: the header of the product
 * ("todayHome") and shop ("nearShop") collection screens.</li>
 * <li>{@code search_artisans} (ProductHandlers' artisans): the on-call artisans of the older call
 * list, a page at a time; those whose mobile or nick holds the typed text are the suggested
 * recommending artisans of the submit page.</li>
 * <li>{@code search_options}: {scene (product, studio), place, name, data: ControlWidgetData}: the
 * filter controls. Those of place "bar" make the "Controls" row of the result page and of the
 * collection screens (with a more-filter button when the scene has "panel" ones); those of place
 * "panel" are the more-filter panel's rows (/user/search/option). An option's "search" map is
 * sent with the search and applied by it ({@link #chosen}: maxPrice and sort "priceAsc"/"sold"
 * for products, maxDistance in km for shops).</li>
 * <li>{@code search_popups}: {type, popImg, link, btnImg, dayOnce}: the pop-up ads of the result
 * page of a search type, each a "PopupAD" widget beside the page's own.</li>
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
        // CollectionRepository.fetchCategoryList (BaseResp of {widgets}): one widget whose
        // "contents" are the categories.
        r.get("/api/magic/v2/pages/product-recommand", SearchHandlers::collectionCategories);
        // CollectionRepository.getConfig (BaseResp of {widgets}): the header widget of the screen
        // named by "from".
        r.get("/api/magic/v2/pages/list-today-recent-reserve", SearchHandlers::collectionConfig);
        // ArtisanRequest.callArtisans (BaseResponse, data: artisans): a page from "offset" of
        // "page_size" artisans, of the category "filter_category" when one is given.
        r.post("/zmw/v2/now_artisans", SearchHandlers::callArtisans);
        // OrderApi.suggestArtisan / CheckoutService.suggestArtisan (BaseResp of {resultList}): the
        // artisans whose mobile or nick holds "query", each as {id, nick}.
        r.post("/search/suggestArtisanQuery", SearchHandlers::suggestArtisans);
        // SearchApi.searchOptions (BaseResp<SearchOption>): the more-filter panel's rows.
        r.get("/user/search/option", SearchHandlers::panelOptions);
    }

    /** The "Controls" widget of the scene's bar controls, or null when it has none. */
    static Map<String, Object> controls(Request req, String scene) {
        List<Object> bar = new ArrayList<>();
        boolean panel = false;
        for (Map<String, Object> o : req.store().find("search_options", "scene", scene)) {
            if ("panel".equals(o.get("place"))) {
                panel = true;
            } else {
                bar.add(control(o.get("id"), String.valueOf(o.get("name")), o.get("data")));
            }
        }
        if (panel) {
            Map<String, Object> more = new LinkedHashMap<>();
            more.put("widgets", java.util.Collections.singletonList(widget("AttributeFilter", null)));
            bar.add(control(0, "Filter", more));
        }
        if (bar.isEmpty()) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("widgets", bar);
        Map<String, Object> w = widget("Controls", data);
        w.put("spm", "b-list." + scene + ".controls");
        return w;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> control(Object id, String name, Object data) {
        Map<String, Object> d = new LinkedHashMap<>(data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>());
        d.put("widgetName", name);
        Map<String, Object> w = widget(name, d);
        w.put("id", id);
        w.put("spm", "b-list.controls." + name);
        return w;
    }

    private static Object panelOptions(Request req) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : req.store().find("search_options", "place", "panel")) {
            rows.add(control(o.get("id"), String.valueOf(o.get("name")), o.get("data")));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("word", req.param("word", ""));
        out.put("data", rows);
        return Wrap.resp(out);
    }

    /**
     * The value the search was sent for a key of a stored option's search map (an option chosen in
     * the filter row or panel); empty when no stored option has the key or none was sent.
     */
    @SuppressWarnings("unchecked")
    static String chosen(Request req, String key) {
        for (Map<String, Object> o : req.store().list("search_options")) {
            Object options = o.get("data") instanceof Map ? ((Map<String, Object>) o.get("data")).get("options") : null;
            for (Object opt : options instanceof List ? (List<Object>) options : new ArrayList<>()) {
                Object search = opt instanceof Map ? ((Map<String, Object>) opt).get("search") : null;
                if (search instanceof Map && ((Map<String, Object>) search).containsKey(key)) {
                    return req.param(key, "");
                }
            }
        }
        return "";
    }

    private static Map<String, Object> widget(String name, Object data) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("name", name);
        w.put("data", data);
        return w;
    }

    private static Map<String, Object> widgets(List<Object> list) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("widgets", list);
        return page;
    }

    private static Object collectionCategories(Request req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("contents", req.store().list("collection_categories"));
        List<Object> list = new ArrayList<>();
        list.add(widget("Categorys", data));
        return Wrap.resp(widgets(list));
    }

    private static Object collectionConfig(Request req) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> header = req.store().findFirst("collection_headers", "from", req.param("from", "todayHome"));
        if (header != null) {
            list.add(widget("TodayNearTopCongfig", header));
        }
        Map<String, Object> controls = controls(req, "nearShop".equals(req.param("from", "todayHome")) ? "studio" : "product");
        if (controls != null) {
            list.add(controls);
        }
        return Wrap.resp(widgets(list));
    }

    private static Object callArtisans(Request req) {
        String category = req.param("filter_category", "");
        int offset = Integer.parseInt(req.param("offset", "0"));
        int size = Integer.parseInt(req.param("page_size", "20"));
        List<Object> page = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> a : req.store().list("search_artisans")) {
            if (!category.isEmpty() && !category.equals(a.get("category"))) {
                continue;
            }
            if (index++ < offset || page.size() >= size) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("artisan_id", a.get("artisanId"));
            o.put("name", a.get("nick"));
            o.put("avatar", a.get("avatar"));
            o.put("artisan_level", a.get("level"));
            o.put("service_count", a.get("orderCount"));
            o.put("distance", a.getOrDefault("distance", 0));
            o.put("avg_price", a.getOrDefault("avgPrice", 0));
            page.add(o);
        }
        return Wrap.ret(page);
    }

    private static Object suggestArtisans(Request req) {
        String query = req.param("query", "").trim();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> a : req.store().list("search_artisans")) {
            if (!query.isEmpty() && (String.valueOf(a.get("mobile")).contains(query)
                    || String.valueOf(a.get("nick")).contains(query))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", a.get("artisanId"));
                o.put("nick", a.get("nick"));
                found.add(o);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultList", found);
        return Wrap.resp(out);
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
        List<Object> resultWidgets = new ArrayList<>();
        Map<String, Object> controls = controls(req, type);
        if (controls != null) {
            resultWidgets.add(controls);
        }
        resultWidgets.add(list);
        Map<String, Object> resultData = new LinkedHashMap<>();
        resultData.put("widgets", resultWidgets);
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
        List<Object> top = new ArrayList<>(java.util.Arrays.asList(page, result));
        for (Map<String, Object> popup : req.store().find("search_popups", "type", type)) {
            top.add(widget("PopupAD", popup));
        }
        out.put("widgets", top);
        return Wrap.resp(out);
    }
}
