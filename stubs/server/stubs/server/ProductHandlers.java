// Stand-in for the app's HTTP backend (local development only): product, search and category endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of the product, artisan, category and search screens (SearchApi, ProductApi,
 * CollectionService). Answers come from these store collections:
 * <ul>
 * <li>{@code home_products}: the product cards (shared with the home feed); searched by name and
 * category, and the source of the product detail.</li>
 * <li>{@code search_hot_words}: {tab, label, word, type, highLight}; one hot-words widget a tab.</li>
 * <li>{@code search_artisans}: artisan cards for /search/artisan_query.</li>
 * <li>{@code search_history}: written by every search, {userId, type, query, time}; queried words
 * are suggested back by /search/querySuggest.</li>
 * <li>{@code collections}: {userId, kind: product, key: productId, item}, the favorites (shared
 * with the profile part's collection lists).</li>
 * </ul>
 */
public final class ProductHandlers {
    private ProductHandlers() {
    }

    public static void register(Router r) {
        // SearchRepository.searchHotSuggest: BaseResp<SearchHotSuggestData>.
        r.get("/api/magic/v2/pages/hotwords", ProductHandlers::hotWords);
        // SearchApi.queryProduct: BaseResp<SearchResultProductData>.
        r.post("/user/search", ProductHandlers::searchProducts);
        // SearchApi.queryArtisan: BaseResp<SearchArtisanData>.
        r.post("/search/artisan_query", ProductHandlers::searchArtisans);
        // SearchApi.getAssociateWord: BaseResp<AssociateWordData>.
        r.post("/search/querySuggest", ProductHandlers::suggest);
        // ProductApi / ProductRequest favorite: BaseResp<Boolean> and BaseResp<String>.
        r.post("/mine/collect/product/status", ProductHandlers::favoriteStatus);
        r.post("/mine/collect/product/operation", ProductHandlers::favoriteToggle);
        // ProductRepository.loadProductDetailString (raw {success, data}) and ProductRequest.
        r.post("/product/detail", ProductHandlers::productDetail);
        r.post("/guide/product/detail", ProductHandlers::productDetail);
        // Product checks: stock and buyability from the product record.
        r.post("/guide/product/checkProductNum", ProductHandlers::checkNum);
        r.post("/guide/product/checkBuyProduct", ProductHandlers::checkNum);
    }

    private static Object hotWords(Request req) {
        Map<String, Map<String, Object>> widgets = new LinkedHashMap<>();
        for (Map<String, Object> w : req.store().list("search_hot_words")) {
            String tab = str(w.get("tab"));
            Map<String, Object> widget = widgets.get(tab);
            if (widget == null) {
                widget = new LinkedHashMap<>();
                widget.put("name", tab);
                widget.put("spm", "b-hotwords." + tab + ".$");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("label", w.get("label"));
                data.put("words", new ArrayList<Object>());
                widget.put("data", data);
                widgets.put(tab, widget);
            }
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("word", w.get("word"));
            word.put("type", w.get("type"));
            word.put("highLight", w.get("highLight"));
            word.put("url", w.getOrDefault("url", ""));
            asList(((Map<?, ?>) widget.get("data")).get("words")).add(word);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("widgets", new ArrayList<>(widgets.values()));
        return Wrap.resp(out);
    }

    private static Object searchProducts(Request req) {
        String query = req.param("query", "");
        remember(req, "product", query);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : req.store().list("home_products")) {
            if (matches(query, p.get("productName"), p.get("category"), p.get("artisanNick"))) {
                Map<String, Object> item = new LinkedHashMap<>(p);
                item.put("name", p.get("productName"));
                found.add(item);
            }
        }
        int start = intParam(req, "start", 0);
        List<Map<String, Object>> page = slice(found, start, intParam(req, "num", 20));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultList", page);
        out.put("nextOffset", start + page.size());
        out.put("numFound", found.size());
        out.put("filter", null);
        return Wrap.resp(out);
    }

    private static Object searchArtisans(Request req) {
        String query = req.param("query", "");
        remember(req, "artisan", query);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : req.store().list("search_artisans")) {
            if (matches(query, a.get("nick"), a.get("category"))) {
                found.add(a);
            }
        }
        int start = intParam(req, "start", 0);
        int num = intParam(req, "num", 20);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("start", start);
        out.put("num", num);
        out.put("numFound", found.size());
        out.put("resultList", slice(found, start, num));
        return Wrap.resp(out);
    }

    private static Object suggest(Request req) {
        String query = req.param("query", "");
        List<Object> words = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (!query.isEmpty()) {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> p : req.store().list("home_products")) {
                names.add(p.get("productName"));
            }
            for (Map<String, Object> h : req.store().list("search_history")) {
                names.add(h.get("query"));
            }
            for (Object n : names) {
                String name = str(n);
                if (!name.isEmpty() && matches(query, name) && !seen.contains(name)) {
                    seen.add(name);
                    Map<String, Object> w = new LinkedHashMap<>();
                    w.put("word", name);
                    w.put("userWord", query);
                    w.put("display", name);
                    w.put("type", 0);
                    words.add(w);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("selfSearch", words);
        return Wrap.resp(out);
    }

    private static Object favoriteStatus(Request req) {
        return Wrap.resp(findFavorite(req) != null);
    }

    /** Collects the product when it isn't yet, else removes it; answers the new state "1"/"0". */
    private static Object favoriteToggle(Request req) {
        String userId = req.param("userId", "");
        String productId = req.param("productId", "");
        if (userId.isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> fav = findFavorite(req);
        if (fav != null) {
            req.store().delete("collections", fav.get("id"));
            return Wrap.resp("0");
        }
        Map<String, Object> product = req.store().findFirst("home_products", "productId", productId);
        if (product == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", userId);
        rec.put("kind", "product");
        rec.put("key", productId);
        Map<String, Object> item = new LinkedHashMap<>(product);
        item.put("id", productId);
        item.remove("sold");
        rec.put("item", item);
        req.store().add("collections", rec);
        return Wrap.resp("1");
    }

    private static Object productDetail(Request req) {
        Map<String, Object> p = req.store().findFirst("home_products", "productId", req.param("productId", ""));
        if (p == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        Map<String, Object> detail = new LinkedHashMap<>(p);
        detail.put("name", p.get("productName"));
        detail.put("isFavorite", findFavorite(req) != null);
        return Wrap.resp(detail);
    }

    private static Object checkNum(Request req) {
        Map<String, Object> p = req.store().findFirst("home_products", "productId", req.param("productId", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productId", req.param("productId", ""));
        out.put("canBuy", p != null);
        out.put("status", p != null ? 1 : 0);
        out.put("message", p != null ? "" : "商品已下架");
        return Wrap.resp(out);
    }

    private static Map<String, Object> findFavorite(Request req) {
        String userId = req.param("userId", "");
        String productId = req.param("productId", "");
        for (Map<String, Object> c : req.store().find("collections", "userId", userId)) {
            if ("product".equals(c.get("kind")) && productId.equals(str(c.get("key")))) {
                return c;
            }
        }
        return null;
    }

    private static void remember(Request req, String type, String query) {
        if (query.isEmpty()) {
            return;
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", req.param("userId", ""));
        rec.put("type", type);
        rec.put("query", query);
        rec.put("time", System.currentTimeMillis());
        req.store().add("search_history", rec);
    }

    private static boolean matches(String query, Object... fields) {
        if (query.isEmpty()) {
            return true;
        }
        String q = query.toLowerCase(Locale.ROOT);
        for (Object f : fields) {
            if (f != null && str(f).toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return (List<Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        if (from < 0 || from >= list.size() || size <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
